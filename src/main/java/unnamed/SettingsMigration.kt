/*
 * Runs as a DataStore migration: shouldMigrate gates it, and migrate rebuilds the settings from
 * the old storage and stamps the time.
 */
package unnamed

import androidx.datastore.core.DataMigration

/**
 * Moves the settings of the old storage into settings.json, once: the time it ran is kept in the
 * settings, and a store that has it does not migrate again. The old file is left in place.
 */
open class SettingsMigration(
    private val store: LoggerSinkImpl,
    private val reader: LegacySettingsReader,
    private val clock: ClockReader,
) : DataMigration<JsonSettings> {
    /**
     * Both must hold: there is no earlier migration stamp, and the old storage still exists.
     */
    override suspend fun shouldMigrate(currentData: JsonSettings): Boolean =
        currentData.legacyMigratedAt == null && store.exists()

    /**
     * The stamp is set on the data read from the old storage, so the result records the migration.
     */
    override suspend fun migrate(currentData: JsonSettings): JsonSettings =
        reader.read(currentData).copy(legacyMigratedAt = clock.now())

    override suspend fun cleanUp() {}
}
