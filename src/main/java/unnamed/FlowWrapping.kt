package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Wraps the items of flows. */
object FlowWrapping {
    /** Each item of [flow] as a [WrappedValue]. */
    fun wrap(flow: Flow<*>): Flow<Any?> = flow.map { WrappedValue(it) }
}
