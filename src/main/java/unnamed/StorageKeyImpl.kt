/*
 * Forwards stream switches and reports to a file sink, stamping each one with the clock's current
 * time.
 */
package unnamed

/** One stream of stored reports or events at the service, switched with the time of the switch. */
class StorageKeyImpl(
    private val clock: ClockProvider,
    settings: Dispatcher,
    dispatchers: DispatcherProvider,
    private val sink: FileSink,
) {
    /**
     * Reads the clock on each call, so the stamp is the moment of the switch, not the moment this
     * object was made.
     */
    fun setEnabled(stream: String, enabled: Boolean) {
        sink.setEnabled(stream, enabled, clock.now())
    }

    /** Sends [report] on [stream], stamped with the time it is sent. */
    fun send(stream: String, report: String) {
        sink.send(stream, report, clock.now())
    }
}
