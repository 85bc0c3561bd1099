/*
 * A DataStore that also exposes a lazily created lock, a result cache and a flow of written lists.
 * Callers read its data through load, and fetchFromCache passes the same locked flag on to load,
 * so both give the file's current contents.
 */
package unnamed

import androidx.datastore.core.DataStore
import kotlinx.coroutines.flow.StateFlow

/**
 * A store as the child and session components name it; the app's stores are [JsonDataStore]s. Besides
 * its data it keeps what a [SessionManager] needs to run its handlers once: a lock over the store
 * ([executor]), the values the store wrote ([uiState], one a version) and the last result made ([output]).
 */
interface ViewModel<T> : DataStore<T> {
    val executor: Lazy<StoreLock>
    val output: StoreCache
    val uiState: StateFlow<List<T>>

    /** The store's data now, with its hash and version. */
    suspend fun load(locked: Boolean): HandlerResult

    /** The same as [load]: the store keeps no data of its own apart from the file's. */
    suspend fun fetchFromCache(locked: Boolean): HandlerResult = load(locked)
}
