/*
 * Reads the first settings the store emits and writes new ones through DataStore's atomic
 * updateData.
 */
package unnamed

import androidx.datastore.core.DataStore
import kotlinx.coroutines.flow.first

/** The main window's stored place and size, kept in main_window_settings.json. */
class WindowSettingsHolder(private val store: DataStore<JsonWindowSettings>) {
    suspend fun load(): JsonWindowSettings = store.data.first()

    /** Stores the place and size in [window]; when the old storage was taken over stays as stored. */
    suspend fun save(window: JsonWindowSettings) {
        // Copying legacyMigratedAt from it, the stored value, keeps the migration mark even though
        // callers build their settings from DEFAULT.
        store.updateData { window.copy(legacyMigratedAt = it.legacyMigratedAt) }
    }
}
