/*
 * Wraps a run of the session manager's pending handlers as a suspend function, so it can be passed
 * wherever a HandlerResult block is expected.
 */
package unnamed

/** Runs [manager]'s pending handlers over [state] (see [HandlerChainRunner]). */
internal class ReplayPendingAction(private val state: ViewModel<*>, private val manager: SessionManager) :
    suspend () -> HandlerResult {
    /**
     * Builds a new HandlerChainRunner on every call, so no state is carried between invocations.
     */
    override suspend fun invoke(): HandlerResult = HandlerChainRunner(state, manager).run()
}
