package unnamed

/** Reloads [coordinator]'s cache by force for a new label, and keeps the result. */
class PageLoadHandler(private val coordinator: PageCoordinator) : suspend (Any?) -> Unit {
    override suspend fun invoke(label: Any?) {
        coordinator.results.value = ResetCacheLambda(coordinator.cache)()
    }
}
