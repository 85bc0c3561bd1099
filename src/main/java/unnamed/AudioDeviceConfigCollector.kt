package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Коллектор, который оборачивает найденную конфигурацию в [ListSource], а отсутствующую — в
 * [EmptySource]. Если конфигурация не найдена, не выбрасывает исключение, а вместо этого
 * регистрирует предупреждение.
 */
class AudioDeviceConfigCollector(
    private val upstream: FlowCollector<SelectionResult>,
    private val config: IntStore,
) : FlowCollector<DeviceSelectionConfig?> {
    override suspend fun emit(value: DeviceSelectionConfig?) {
        // A missing config is only logged, never thrown; downstream still receives an EmptySource,
        // so collection continues.
        if (value == null) {
            Logger.log("Audio device selection config with id ${config.id} not found (${config.label})", null)
        }

        val result: SelectionResult = if (value != null) ListSource(value) else EmptySource(Unit)
        upstream.emit(result)
    }
}
