package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class AudioSinkCollector(
    private val sink: SinkHolder,
    private val flow: ProcessedSamples) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // Throws ClassCastException unless holder is an OwnerHolder; collectLatest cancels work on
        // the previous value when a newer one arrives, and no line (null) plays nothing.
        SampleFlow((sink.holder as OwnerHolder).flow)
            .collectLatest { line -> line?.let { AudioSinkCollectorBlock(flow)(it) } }
    }
}
