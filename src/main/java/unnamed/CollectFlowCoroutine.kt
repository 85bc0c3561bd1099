/*
 * Coroutine body that collects the controller's sizeFlow with collectLatest, so a new size cancels
 * unfinished CollectFlowCoroutine2 handling.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class CollectFlowCoroutine(
    val controller: PageController
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        controller.sizeFlow.collectLatest(CollectFlowCoroutine2(controller))
    }
}
