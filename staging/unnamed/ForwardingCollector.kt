package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope

class ForwardingCollector(
    val host: FlowHost,
    val scope: AudioEndpoint,
) : Collector2, AudioEndpoint by scope {

    /**
     * One job slot shared by every collect call; starts empty.
     */
    val pending = AtomicReference<Job?>(null)

    override suspend fun collect(value: Payload) {
        val block = ForwardingBlock(host.output, value, host)
        // Each value's launch receives the same pending slot.
        coroutineScope(ExclusiveLaunch(ExclusiveMode.Default, pending, block))
    }
}
