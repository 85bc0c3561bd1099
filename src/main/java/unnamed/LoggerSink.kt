/*
 * Forwards warnings to Logger with no cause attached.
 */
package unnamed

/** The log as the message handlers write to it. */
class LoggerSink {
    fun warn(message: String) = Logger.warn(message)
}
