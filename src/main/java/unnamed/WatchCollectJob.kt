/*
 * After the loader's next pending signal, collects the current state's updates conflated, so a
 * slow SharedFlowAdapter skips to the newest.
 */
package unnamed

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.buffer

class WatchCollectJob(private val owner: AdjustOwner) {
    suspend operator fun invoke() {
        owner.loader.pending.awaitNext()

        val request = owner.state.value.updates
        val envelopeFlow = request.buffer(Channel.CONFLATED)
        envelopeFlow.collect(SharedFlowAdapter(owner))
    }
}
