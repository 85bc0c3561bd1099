/*
 * Coroutine body that runs the stored request on the runner and ignores the scope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class DispatchCoroutine(
    val runner: RequestRunner,
    val request: DispatchRequest
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        runner.run(request)
    }
}
