/*
 * A suspend function object that ignores its mode argument and returns what output.emit returns
 * after emitting value.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Emits [value] to [output] for [host]. */
class ForwardingBlock(
    private val output: FlowCollector<Any?>,
    private val value: Payload,
    private val host: FlowHost,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(mode: Any?): Any? = output.emit(value)
}
