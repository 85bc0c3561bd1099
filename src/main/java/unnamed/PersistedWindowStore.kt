/*
 * A DataStore migration that runs until it stamps legacyMigratedAt. It reads each old key and
 * keeps the current value when the key is missing or not an integer.
 */
package unnamed

import androidx.datastore.core.DataMigration

/**
 * Moves the window position and size of the old storage (window.x, window.y, window.width,
 * window.height) into main_window_settings.json, once, like [SettingsMigration].
 */
class PersistedWindowStore(
    private val store: LoggerSinkImpl,
    private val clock: ClockReader,
) : DataMigration<JsonWindowSettings> {
    override suspend fun shouldMigrate(currentData: JsonWindowSettings): Boolean =
        currentData.legacyMigratedAt == null && store.exists()

    override suspend fun migrate(currentData: JsonWindowSettings): JsonWindowSettings {
        val values = store.read()
        // For example, window.x = "12" gives 12, while "abc" or an absent key keeps currentData.x.
        fun int(key: String, current: Int?) = values["window.$key"]?.toIntOrNull() ?: current
        return currentData.copy(
            x = int("x", currentData.x),
            y = int("y", currentData.y),
            width = int("width", currentData.width),
            height = int("height", currentData.height),
            legacyMigratedAt = clock.now(),
        )
    }

    /**
     * The old storage is left in place; the timestamp alone stops the migration from running
     * again.
     */
    override suspend fun cleanUp() {}
}
