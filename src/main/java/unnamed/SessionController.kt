/*
 * Only report acts: it passes any state, null included, to the monitor unchanged.
 */
package unnamed

/** Controls one receiver session: it reports the session's states through [monitor]. */
class SessionController(
    private val monitor: StateMonitor,
    private val useCases: UseCaseBundle,
    private val serializer: SessionSerializer,
    private val dispatchers: DispatcherProvider,
    private val events: SessionEvents,
) {
    fun report(state: Any?) = monitor.report(state)
}
