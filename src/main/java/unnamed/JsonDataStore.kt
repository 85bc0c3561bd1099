/*
 * Builds a DataStore from storage, migrations and a corruption handler, and adapts it to the
 * ViewModel interface, delegating reads to the store. Each successful write is appended to
 * uiState, which thus lists the values written through this object, oldest first.
 */
package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Storage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * One of the app's JSON file stores: [storage] in [scope], which first runs the migrations of
 * [steps], in order, and replaces a file it cannot read as [corruptionHandler] says.
 */
class JsonDataStore<T> private constructor(private val store: DataStore<T>) : ViewModel<T>, DataStore<T> by store {
    /**
     * The migrations of all steps are joined into one list in step order.
     */
    constructor(
        storage: Storage<T>,
        steps: List<MigrationStep<T>>,
        corruptionHandler: CorruptionHandler<T>,
        scope: CoroutineScope,
    ) : this(DataStoreFactory.create(storage, corruptionHandler.replacement, steps.flatMap { it.migrations }, scope))

    override val executor = lazy { StoreLock() }
    override val output = StoreCache()
    override val uiState = MutableStateFlow(emptyList<T>())

    /**
     * Reads the current value; the result holds its hash, the value and the write count so far.
     */
    override suspend fun load(locked: Boolean): HandlerResult = data.first().let { HandlerResult(it.hashCode(), it, uiState.value.size) }

    override suspend fun updateData(transform: suspend (t: T) -> T): T =
        store.updateData(transform).also { written -> uiState.update { it + written } }
}
