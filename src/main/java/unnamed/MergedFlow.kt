/*
 * Runs transform for each upstream value inside a channelFlow and keeps only the newest run alive.
 * Whatever a run emits is sent through the channel to the collector.
 */
package unnamed

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch

/**
 * As kotlinx transformLatest: runs [transform] for each value of [upstream], cancelling the run
 * for the previous value first.
 */
class MergedFlow(
    private val upstream: Flow<Any?>,
    val transform: suspend FlowCollector<Any?>.(Any?) -> Unit,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        channelFlow {
            var previous: Job? = null
            // The previous run is cancelled and joined before the next starts, so two runs never
            // emit at once.
            upstream.collect { value ->
                previous?.apply { cancel(); join() }
                // UNDISPATCHED starts the new run immediately in the collecting coroutine, up to
                // its first suspension.
                previous = launch(start = CoroutineStart.UNDISPATCHED) {
                    FlowCollectorBridge(this@MergedFlow, FlowCollector { send(it) }, value).run()
                }
            }
        }.collect(collector)
    }
}
