/*
 * Collects each payload by building a ForwardingBlock aimed at host.output and running it in a new
 * coroutine scope through ExclusiveLaunch, which receives the same pending reference on every
 * call.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ForwardingCollector(
    val host: FlowHost,
    val scope: CoroutineScope,
) : PayloadCollector, CoroutineScope by scope {

    /**
     * Slot for the job in flight, or null, passed to every ExclusiveLaunch so successive collect
     * calls share it.
     */
    val pending = AtomicReference<ActiveJob?>(null)

    override suspend fun collect(value: Payload) {
        val block = ForwardingBlock(host.output, value, host)
        // coroutineScope suspends until every child started inside it has finished.
        coroutineScope(ExclusiveLaunch(ExclusiveMode.Default, pending, block))
    }

    companion object {
        /** A plain forwarding collector: each value goes on to [downstream]. */
        operator fun invoke(downstream: FlowCollector<Any?>): FlowCollector<Any?> = OuterForwardingCollector(downstream)
    }
}
