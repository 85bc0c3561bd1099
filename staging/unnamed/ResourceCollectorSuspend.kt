package unnamed

/**
 * Ignores the collector and collects the source with the collector's settings.
 */
class ResourceCollectorSuspend(private val source: ResourceSource) : suspend (StateFlowCollector) -> Unit {
    override suspend fun invoke(stateValue: StateFlowCollector) {
        ResourceSource.collect(source, stateValue.settings)
    }
}
