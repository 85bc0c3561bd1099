/*
 * Passes values through unchanged and in order, suspending while downstream suspends.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Passes each update of [result] on to [downstream]. */
class ResultUpdateCollector(
    private val downstream: FlowCollector<Any?>,
    private val result: LoadedResult,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = downstream.emit(value)
}
