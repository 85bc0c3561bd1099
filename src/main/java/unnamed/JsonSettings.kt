/*
 * Models settings.json as an immutable serializable data class in which every property has a
 * default, so a file missing keys decodes with those defaults and changes are made with copy. port
 * and isActive have no backing field and are not serialized; they read through to settings.port
 * and telemetryEnabled.
 */
package unnamed

import kotlinx.serialization.Serializable

/**
 * The app settings kept in settings.json. [legacyMigratedAt] is when the settings of the old
 * storage were taken over (null until that has run). [serverPort] is the port the app's server
 * listens on; [logDirectory] is where the log is exported (null: the logs folder of the app
 * directory). [udpBroadcast] turns the UDP announcement of this computer on; it goes to
 * [broadcastAddress], the loopback broadcast address by default. [settings] are the connection
 * settings; [enabled] is whether the local server reports this computer's address.
 */
@Serializable
data class JsonSettings(
    val theme: Theme = Theme.System,
    val telemetryEnabled: Boolean = false,
    val legacyMigratedAt: Long? = null,
    val serverPort: Int = 47800,
    val logDirectory: String? = null,
    val udpBroadcast: Boolean = false,
    val broadcastAddress: String = "127.255.255.255",
    val settings: Settings = Settings(),
    val enabled: Boolean = false,
    val servers: List<SavedServer> = emptyList(),
    val deviceName: String? = null,
    val nameSource: NameSource = NameSource.Device,
    val bitrate: Int? = null,
    val audioOutput: AudioOutput? = null,
) {
    /** The peer's port of the connection [settings]. */
    val port: Int get() = settings.port

    /** Whether error reports and usage events are on ([telemetryEnabled]). */
    val isActive: Boolean
        get() = telemetryEnabled

    companion object {
        @JvmField
        val DEFAULT = JsonSettings()
    }
}
