package unnamed

import androidx.datastore.core.DataStore

/** A store as the child and session components name it; the app's stores are [JsonDataStore]s. */
interface ViewModel<T> : DataStore<T>
