package unnamed

import kotlinx.coroutines.flow.collectLatest

class PageLoadCoroutine2(
    val coordinator: PageCoordinator
) : suspend (PageController?) -> Unit {

    override suspend fun invoke(controller: PageController?) {
        if (controller == null) {
            return
        }
        // collectLatest cancels an unfinished PageLoadHandler call as soon as a newer value
        // arrives.
        c84.b(c84.a(SessionStarter(controller.labelFlow)), 1)
            .collectLatest(PageLoadHandler(coordinator))
    }
}
