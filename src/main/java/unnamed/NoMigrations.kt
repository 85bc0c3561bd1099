package unnamed

import androidx.datastore.core.DataMigration

/** The migration list of a store that has none. */
object NoMigrations : List<DataMigration<Nothing>> by emptyList()
