/*
 * Declares a reporter that is switched on or off and given report text; companion helpers keep
 * reporting failures from reaching callers. The list helper joins earlier errors and the new one,
 * so a and b followed by c send three lines.
 */
package unnamed

import java.io.Closeable

/** Sends error reports while the user allows it. */
interface ErrorReporter {
    fun setActive(active: Boolean)

    /** Sends the error report [text]. */
    fun report(text: String)

    companion object {
        /** Runs a report; a report that fails is logged and never reaches the caller. */
        fun report(action: () -> Unit) {
            // runCatching catches any Throwable, so even errors thrown by the action end up
            // logged.
            runCatching(action).onFailure { Logger.error("Failed to report an error", it) }
        }

        /** Reports [throwable] under the error [code], with the [data] that goes with it. */
        fun report(code: Int, data: Any?, throwable: Throwable) =
            Logger.error("Error $code" + (data?.let { ": $it" } ?: ""), throwable)

        /** Closes [socket] at the end of its use; a failure to close goes to [errors]. */
        fun report(errors: (Throwable) -> Unit, socket: Closeable) = IOX.close(errors, socket)

        /** Sends [error] through [reporter] after the [errors] listed before it, one to a line. */
        fun report(errors: List<*>, error: Any?, reporter: ErrorReporter) =
            report { reporter.report((errors + error).joinToString("\n")) }
    }
}
