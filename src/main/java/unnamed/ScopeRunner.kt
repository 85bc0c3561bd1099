/*
 * Runs a RequestBlock for the stored request through the holder's runScoped and suspends until it
 * returns.
 */
package unnamed

import unnamed.RequestBlock as RequestHandler

class ScopeRunner(
    private val scope: CoroutineScopeHolder,
    private val request: RequestSpec,
) {
    suspend fun run() {
        scope.runScoped(RequestHandler(request, null))
    }
}
