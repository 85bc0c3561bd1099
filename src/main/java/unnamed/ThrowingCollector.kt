/*
 * Every emit throws the same stored throwable, so the emitting code stops with e on its first
 * value.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** A collector that rethrows [e] on any emission, so a completion handler cannot emit after a failure. */
class ThrowingCollector(val e: Throwable) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        throw e
    }
}
