/*
 * Wraps a DataStore of JsonSettings. Reads are flows of a mapped part of the settings with repeats
 * removed, and writes go through updateData with a changed copy. query underlies schedule,
 * changes, mapSettings and observe, while update, saveThemeMode and the two dispatch methods
 * write. A reader sees a write only when its mapped part differs from the last value it got.
 */
package unnamed

import androidx.datastore.core.DataStore
import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** The settings repository: reads and writes the app settings of settings.json. */
open class Dispatcher(private val store: DataStore<JsonSettings>) {
    /** The part of the settings that [select] picks, now and after every change to it. */
    fun <R> query(select: (JsonSettings) -> R): Flow<R> = store.data.map(select).distinctUntilChanged()

    /** The yes or no that [predicate] picks out of the settings, now and after every change to it. */
    fun schedule(predicate: ActivePredicate): Flow<Boolean> = query { predicate.test(it) }

    /** All the settings, now and after every change. */
    val changes: Flow<JsonSettings> get() = query { it }

    /** The same as [query]: the settings as [transform] maps them, as they change. */
    fun <R> mapSettings(transform: (JsonSettings) -> R): Flow<R> = query(transform)

    /** Stores the theme the user chose. */
    suspend fun saveThemeMode(mode: Theme) = update { it.copy(theme = mode) }

    /** The same as [query]: the part of the settings that [select] picks, as it changes. */
    fun <R> observe(select: (JsonSettings) -> R): Flow<R> = query(select)

    /** The address this computer has on the local network, which the local server reports where the settings allow. */
    suspend fun resolve(): String = withContext(Dispatchers.IO) { InetAddress.getLocalHost().hostAddress }

    /** Stores the user's choice to send error reports and usage events. */
    suspend fun dispatch(telemetryEnabled: Boolean) {
        // updateData applies the copy to the current settings as one atomic read and write, so
        // writes to other fields in the meantime are kept.
        store.updateData { it.copy(telemetryEnabled = telemetryEnabled) }
    }

    /** Stores the port the app's server listens on, as it is given. */
    suspend fun dispatch(serverPort: Int) {
        // Any Int is written unchanged, including 0 or a negative value.
        store.updateData { it.copy(serverPort = serverPort) }
    }

    /** Stores the settings [change] makes. */
    suspend fun update(change: (JsonSettings) -> JsonSettings) {
        // change gets the current settings and must return the full new settings; if it throws,
        // nothing is stored.
        store.updateData(change)
    }
}
