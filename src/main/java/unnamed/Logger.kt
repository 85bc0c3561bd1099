/*
 * Formats each entry as one line, prints it to standard error and keeps a bounded in-memory copy
 * under a lock.
 */
package unnamed

/**
 * The program's log: each call writes one line (level, message, cause) to standard error.
 * Analytics events and properties go to the same log. The last [KEPT] lines stay in memory
 * ([lines]) for the Logs screen.
 */
object Logger {
    private const val KEPT = 1000
    private val recent = ArrayDeque<String>()

    /** The last lines written, the oldest first. */
    fun lines(): List<String> = synchronized(recent) { recent.toList() }

    fun log(message: String?, cause: Throwable? = null) = write("INFO", message, cause)

    fun info(message: String?, cause: Throwable? = null) = write("INFO", message, cause)

    fun warn(message: String?, cause: Throwable? = null) = write("WARN", message, cause)

    fun error(message: String?, cause: Throwable? = null) = write("ERROR", message, cause)

    /**
     * A null event or value is left out: track("ui", "tap") writes "EVENT ui tap".
     */
    fun track(category: String, event: String?, value: Any? = null) =
        write("EVENT", listOfNotNull(category, event, value).joinToString(" "), null)

    fun setProperty(name: String, value: Any?) = write("PROPERTY", "$name=$value", null)

    private fun write(level: String, message: String?, cause: Throwable?) {
        val line = StringBuilder(level)
        if (message != null) line.append(' ').append(message)
        // Only the cause's toString is written, not its stack trace, for example "WARN x |
        // java.io.IOException: reset".
        if (cause != null) line.append(" | ").append(cause)
        // Printed outside the lock, so under concurrent writes the order on stderr can differ from
        // the stored order.
        System.err.println(line)
        synchronized(recent) {
            // The oldest line is dropped first, so the copy never holds more than 1000 lines.
            if (recent.size == KEPT) recent.removeFirst()
            recent.addLast(line.toString())
        }
    }
}
