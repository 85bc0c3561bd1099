/*
 * A base flow that may be collected only once. collect marks it as collected, creates a fresh
 * BufferChannel and hands it to the subclass's collectWithBuffer, together with a capacity from
 * the context's provider.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

abstract class RequestFlow : Flow<Any?> {
    // Set to 1 by the first collect; updated only through collectedUpdater.
    @JvmField
    @Volatile
    var c: Int = 0

    abstract suspend fun collectWithBuffer(collector: FlowCollector<Any?>, channel: BufferChannel, capacity: Int)

    final override suspend fun collect(collector: FlowCollector<Any?>) {
        // The atomic getAndSet lets only the first caller see 0, so any later collect sees 1 and
        // throws.
        if (collectedUpdater.getAndSet(this, 1) == 1) throw IllegalStateException("RequestFlow can be collected just once")
        // Falls back to ChannelDefaults.fallback when the context holds no ChannelKey element.
        val provider = coroutineContext[ChannelKey] ?: ChannelDefaults.fallback
        val channel = BufferChannel()
        collectWithBuffer(collector, channel, provider.bufferCapacity())
    }

    companion object {
        @JvmField
        val collectedUpdater: AtomicIntegerFieldUpdater<RequestFlow> =
            AtomicIntegerFieldUpdater.newUpdater(RequestFlow::class.java, "c")
    }

}
