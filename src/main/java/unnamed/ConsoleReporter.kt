/*
 * Logs each toggle and each report to the console, then forwards the same call to the sink.
 */
package unnamed

/** Error reports on the console and, through [sink], at the crash service. */
class ConsoleReporter(
    private val sink: ReporterSink,
    settings: Dispatcher,
    clock: ClockProvider,
) : Reporter {
    override fun setActive(active: Boolean) {
        Logger.info("Error reporting ${if (active) "on" else "off"}")
        sink.setEnabled(active)
    }

    override fun report(text: String) {
        // The text is logged before it is sent, so it reaches the console even if the sink's send
        // throws.
        Logger.error("Error report: $text")
        sink.send(text)
    }
}
