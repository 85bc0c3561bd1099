package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Storage
import kotlinx.coroutines.CoroutineScope

/**
 * One of the app's JSON file stores: [storage] in [scope], which first runs the migrations of
 * [steps], in order, and replaces a file it cannot read as [corruptionHandler] says.
 */
class JsonDataStore<T>(
    storage: Storage<T>,
    steps: List<MigrationStep<T>>,
    corruptionHandler: CorruptionHandler<T>,
    scope: CoroutineScope,
) : ViewModel<T>, DataStore<T> by DataStoreFactory.create(
    storage,
    corruptionHandler.replacement,
    steps.flatMap { it.migrations },
    scope,
)
