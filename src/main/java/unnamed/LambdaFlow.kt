/*
 * Flow whose every collection runs block again; AbstractFlow wraps the collector in its safety
 * checks.
 */
package unnamed

import kotlinx.coroutines.flow.AbstractFlow
import kotlinx.coroutines.flow.FlowCollector

/** A flow whose collection runs [block]. */
class LambdaFlow<T>(private val block: suspend (FlowCollector<T>) -> Unit) : AbstractFlow<T>() {
    override suspend fun collectSafely(collector: FlowCollector<T>) = block(collector)
}
