package unnamed

import kotlinx.coroutines.flow.Flow

/** A resolved entry's [flow], and the [factory] that makes what each target receives of it. */
class EntryWrapper(val flow: Flow<Any?>, val factory: EntryFactory)
