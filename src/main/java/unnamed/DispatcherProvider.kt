/*
 * Supplies the IO dispatcher lazily.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatcher for blocking work (files, sockets), looked up on first use. */
open class DispatcherProvider {
    /**
     * Resolved on the first read of dispatcher.value and reused after that.
     */
    @JvmField
    val dispatcher: Lazy<CoroutineDispatcher> = lazy { Dispatchers.IO }
}
