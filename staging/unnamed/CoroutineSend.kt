package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Suspends until the source has finished collecting into action.
 */
internal class CoroutineSend(private val source: Flow, private val action: FlowCollector<Any?>) {
    suspend fun execute() {
        source.collect(action)
    }
}
