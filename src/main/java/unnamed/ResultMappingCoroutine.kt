/*
 * Coroutine body that builds a flow from the controller and transform inside an Arrow raise fold,
 * then emits every item of that flow into the collector.
 */
package unnamed

import arrow.core.raise.fold
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class ResultMappingCoroutine(
    val controller: PageController,
    val transform: TransformSpec
) : suspend (FlowCollector<Any?>, Any?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // Exceptions are rethrown; a raised value other than EmptyResult becomes ValueEmitter,
        // which the when below rejects with IllegalStateException.
        val outcome = fold<Wrapper, Flow<Any?>, Wrapper>(
            { PageController.buildFlow(controller, transform, BoxWrapper(this).bind(value) as TransformInput) },
            { throw it },
            { raised -> if (raised === EmptyResult) EmptyResult else ValueEmitter(raised) },
            { WrappedValue(it) }
        )
        // A successful build arrives as WrappedValue, and its flow is emitted whole.
        val flow = when (outcome) {
            EmptyWrapper -> flowOf(EmptyResult)
            is ValueEmitter -> throw IllegalStateException("Impossible failure state")
            is WrappedValue -> outcome.value as Flow<*>
        }
        collector.emitAll(flow)
    }
}
