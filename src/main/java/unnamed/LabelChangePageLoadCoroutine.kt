/*
 * Loads a page through PageLoadHandler each time a controller's label changes.
 */
package unnamed

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop

class LabelChangePageLoadCoroutine(
    val coordinator: PageCoordinator
) : suspend (PageController?) -> Unit {

    /**
     * Returns at once for null; otherwise drop(1) skips the starting label, so only later changes
     * load, and distinctUntilChanged ignores repeated equal labels.
     */
    override suspend fun invoke(controller: PageController?) {
        if (controller == null) {
            return
        }
        // collectLatest cancels an unfinished PageLoadHandler call as soon as a newer value
        // arrives.
        controller.labelFlow.distinctUntilChanged().drop(1)
            .collectLatest(PageLoadHandler(coordinator))
    }
}
