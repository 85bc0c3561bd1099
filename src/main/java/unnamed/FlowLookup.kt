package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

/** Looks values up in flows. */
object FlowLookup {
    /** The first value of [flow]; null when it ends without one. */
    suspend fun firstOrNull(flow: Flow<Any?>): Any? = flow.firstOrNull()
}
