/*
 * Logs only how many selection configs arrived, for example "Audio device selection configs: 2".
 */
package unnamed

/** Logs each stored-selection list seen while waiting for one. */
class DeviceListObserver : suspend (List<DeviceSelectionConfig>) -> Unit {
    override suspend fun invoke(selections: List<DeviceSelectionConfig>) {
        Logger.info("Audio device selection configs: ${selections.size}", null)
    }
}
