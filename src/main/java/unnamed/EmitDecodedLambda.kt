/*
 * Forwards a flow built from decoded into a collector, written as a suspend lambda class.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Emits the stream [source] makes for [decoded]. [completion] is the continuation slot of the
 * compiled form and is not used.
 */
class EmitDecodedLambda(
    private val source: (Serializer) -> kotlinx.coroutines.flow.Flow<Any>,
    private val decoded: Serializer,
    completion: Continuation<Any?>?,
) : suspend (FlowCollector<Any>) -> Unit {
    /**
     * source is called on each invoke, so each collection gets a new flow. emitAll returns when
     * that flow completes and rethrows its failure.
     */
    override suspend fun invoke(collector: FlowCollector<Any>) = collector.emitAll(source(decoded))
}
