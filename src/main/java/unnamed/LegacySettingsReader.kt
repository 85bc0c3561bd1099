/*
 * Lays the old file's theme and telemetry values over the given settings, keeping the current
 * value when one is missing or unreadable.
 */
package unnamed

/** Takes the app settings found in the old storage over into [JsonSettings]; unknown values are skipped. */
open class LegacySettingsReader(private val store: LoggerSinkImpl) {
    fun read(settings: JsonSettings): JsonSettings {
        val values = store.read()
        val theme = Theme.entries.firstOrNull { it.name.equals(values["theme"], ignoreCase = true) }
        // Only the exact strings "true" and "false" parse; "TRUE" gives null, which keeps the
        // current setting.
        val telemetry = values["telemetry"]?.toBooleanStrictOrNull()
        return settings.copy(
            theme = theme ?: settings.theme,
            telemetryEnabled = telemetry ?: settings.telemetryEnabled,
        )
    }
}
