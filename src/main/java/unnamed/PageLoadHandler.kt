/*
 * Every label triggers the same forced reload of the coordinator's cache, whose result overwrites
 * results; CollectFlowCoroutine2 builds this handler from a controller's coordinator.
 */
package unnamed

/** Reloads [coordinator]'s cache by force for a new label, and keeps the result. */
class PageLoadHandler(private val coordinator: PageCoordinator) : suspend (Any?) -> Unit {
    override suspend fun invoke(label: Any?) {
        coordinator.results.value = ResetCacheLambda(coordinator.cache)()
    }
}

/** A page of [controller] whose size changes is reloaded as for a new label. */
fun CollectFlowCoroutine2(controller: PageController) = PageLoadHandler(controller.coordinator)
