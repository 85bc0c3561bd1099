package unnamed

import kotlin.coroutines.Continuation

/** Resources by snapshot: [ids] holds the id each snapshot's resource is stored under, by the snapshot's header. */
class SnapshotResourceRepository(val ids: Map<Any?, String>) {

    /** Entry of one resource in the repository. */
    data class Entry(val id: String)

    /** The resource of [snapshot], of kind [key], read from [cache] with [settings]; loaded once per key. */
    @Suppress("UNCHECKED_CAST")
    suspend fun load(snapshot: Snapshot, key: ConfigKey, settings: DecodeOptions, cache: Cache): Any? =
        (LogAndPostLambda(this, key, settings, cache, null) as suspend (Snapshot) -> Any?)(snapshot)
}
