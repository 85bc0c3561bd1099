/*
 * Copies every volume value to the connection's output volume. Because a StateFlow never
 * completes, run returns only by cancellation.
 */
package unnamed

/** Keeps the connection's output volume at the session's volume setting. */
class SettingsSync(private val settings: SettingsStore, private val useCases: UseCaseBundle) : ComponentPlugin {
    override suspend fun run(connection: DeviceConnectionImpl) = settings.volume.collect { connection.outputVolume.value = it }
}
