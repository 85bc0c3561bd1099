/*
 * Links a profile writer to its store, and the store to a source that supplies a flow of item
 * lists.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

/** Whose [store] a [ProfileWriter] writes. */
interface ProfileOwner {
    val store: ProfileStore
}

/** Takes the items that the lists of item factories from [source] make. */
interface ProfileStore : ItemOwner {
    val source: Source

    fun interface Source {
        fun flow(): Flow<List<Any?>>
    }
}
