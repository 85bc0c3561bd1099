/*
 * Calls extract() on each incoming Extractable and forwards the result. Any other value type fails
 * the cast.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class ValueExtractor(private val upstream: FlowCollector<Any?>) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val value = (value as Extractable).extract()

        upstream.emit(value)
    }
}
