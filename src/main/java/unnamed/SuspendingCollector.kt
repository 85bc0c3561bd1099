/*
 * Binds value to a TaggedItem and opens a request stream on the session. It tags that stream with
 * the item's tag, wraps it in a CompletingFlow with a TagHandler for the same tag, and emits every
 * element downstream.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class SuspendingCollector(
    private val engine: RSocketSession,
    private val upstream: FlowCollector<Any?>,
    private val value: Wrapper
) {

    suspend fun run() {
        val wrapped: Wrapper = wrapCatching {
            val tag = WrapperBinder(this)
                .bind(value)
                .let { it as TaggedItem }
                .tag

            // open receives null here. The tag from the bound item goes to both TaggedFlow and
            // TagHandler, so the stream and its handler share one tag.
            engine.requests
                .open(null)
                .let { TaggedFlow(it, tag) }
                .let {
                    CompletingFlow(
                        it,
                        TagHandler(tag, null)
                    )
                }
        }

        // Empty and failed results are passed on as single-value flows.
        val flow = when (wrapped) {
            // Unlike ScopedFlowCollector, this passes a ValueEmitter's value on without a cast. A
            // WrappedValue's flow goes through FlowWrapping.wrap before it is emitted.
            EmptyWrapper -> flowOf(EmptyWrapper)
            is ValueEmitter -> flowOf(ValueEmitter(wrapped.value))
            is WrappedValue -> FlowWrapping.wrap(wrapped.value as Flow<*>)
        }

        upstream.emitAll(flow)
    }
}
