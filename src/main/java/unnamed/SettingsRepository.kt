package unnamed

import androidx.datastore.core.DataStore

/** The settings repository ([Dispatcher]) as AudioConnectComponent names it. */
class SettingsRepository(store: DataStore<JsonSettings>) : Dispatcher(store)
