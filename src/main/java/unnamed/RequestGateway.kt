/*
 * Sends string frames to the connected peer and exposes the binder's connection registry.
 */
package unnamed

/** Sends frames to the connected peer through the connection binder. */
open class RequestGateway(
    private val clock: ClockProvider,
    private val binder: ConnectionBinder,
    private val runner: RetryingRunner,
    private val eventLog: EventLog,
) {
    /**
     * Passes straight to the binder; nothing is retried or logged here.
     */
    suspend fun send(frame: String) = binder.send(frame)

    /** The connections the frames go to. */
    val registry: ConnectionRegistry get() = binder.registry
}
