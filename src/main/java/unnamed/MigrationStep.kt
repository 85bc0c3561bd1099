package unnamed

import androidx.datastore.core.DataMigration
import kotlin.coroutines.Continuation

/**
 * A store's start-up step: it runs [migrations] on the stored value. [completion] is the
 * continuation of a step already under way; a new step has none.
 */
class MigrationStep<T>(
    val migrations: List<DataMigration<T>>,
    val completion: Continuation<Unit>?,
)
