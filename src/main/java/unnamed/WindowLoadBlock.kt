/*
 * A flow body that emits exactly one list each time the flow is collected.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/**
 * Loads [window]'s items from [source] and emits them as one list. [completion] is not
 * used; the block runs as a plain suspend call.
 */
class WindowLoadBlock(
    private val window: PageWindow,
    completion: Continuation<Any?>?,
    private val source: WindowSource,
    private val spec: WindowSpec,
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        // The size is capped by spec.maxSize: a window of 50 with maxSize 20 loads 20 items from
        // window.start. The start is passed on as it stands.
        collector.emit(source.load(window.start, minOf(window.size, spec.maxSize)))
    }
}
