/*
 * Splits one provided dispatcher into a serial view and a view running at most four tasks at once.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher

class DispatcherPair(source: DispatcherProvider) {
    val singleThreadDispatcher: CoroutineDispatcher = source.dispatcher.value.limitedParallelism(1)
    val parallelDispatcher: CoroutineDispatcher = source.dispatcher.value.limitedParallelism(4)
}
