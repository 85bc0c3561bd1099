/*
 * Wraps a collector of non-null values so that null emissions are dropped and all others are
 * forwarded unchanged.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class NullSafeEmitter<T : Any>(
  private val collector: FlowCollector<T>
): FlowCollector<T?> {

    override suspend fun emit(text: T?) {
        if (text != null) {
            collector.emit(text)
        }
    }

}
