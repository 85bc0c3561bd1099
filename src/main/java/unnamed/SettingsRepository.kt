package unnamed

import androidx.datastore.core.DataStore

/** The settings repository ([Dispatcher]) as AudioConnectComponent names it. */
class SettingsRepository(store: DataStore<JsonSettings>) : Dispatcher(store) {
    /** The saved servers, kept in these settings. */
    val servers get() = ServerRepository(ServerStore(SettingsDatabase(this)))
}
