package unnamed

import kotlinx.coroutines.flow.Flow

/** Moves the values of flows. */
object FlowOps {
    /** Sends every value of [flow] to [target], until the flow completes. */
    suspend fun collectOn(flow: Flow<Any?>, target: Target) = flow.collect { target.send(it) }
}
