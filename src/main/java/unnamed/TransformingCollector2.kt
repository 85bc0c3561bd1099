package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes the text of each TextPayload, or null when the value is null, through the transformer and
 * forwards the result downstream.
 */
class TransformingCollector2(
    private val downstream: FlowCollector<Any?>,
    private val transformer: Transformer
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val text = (value as TextPayload?)?.text
        val transformed = transformer.transform(text)
        downstream.emit(transformed)
    }
}
