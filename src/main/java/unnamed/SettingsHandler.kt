/*
 * Turns the phone's volume lines into the session volume, clamped to 0..1.
 */
package unnamed

/** Takes the phone's "volume <level>" lines into the session's [settings]. */
class SettingsHandler(private val settings: SettingsStore) : PeerLineHandler {
    override suspend fun handle(line: String, connection: DeviceConnectionImpl) {
        // A line without the prefix, or with no float after it, is ignored; "volume 1.5" stores 1.
        val level = line.removePrefix("volume ").takeIf { it != line }?.toFloatOrNull() ?: return
        settings.volume.value = level.coerceIn(0f, 1f)
    }
}
