package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits, for each received [Size], a new [ExportRequest] that copies the values of [settings] and carries that [Size].
 *
 *  @param settings the [ExportRequest] whose values are copied into each emitted one.
 */
class MappingCollector(
    private val downstream: FlowCollector<ExportRequest>,
    private val settings: ExportRequest,
) : FlowCollector<Size> {

    /**
     * Every field except size is copied from settings, so the emitted requests differ only in
     * size.
     */
    override suspend fun emit(value: Size) {
        val newObject = ExportRequest(
            primary = settings.primary,
            secondary = settings.secondary,
            options = settings.options,
            label = settings.label,
            size = value
        )
        downstream.emit(newObject)
    }
}
