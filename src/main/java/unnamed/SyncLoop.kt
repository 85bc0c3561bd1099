/*
 * Collects a flow that combines the view model's selection state with a SelectionTransform,
 * sending the values directly into its device state.
 */
package unnamed

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector

public class SyncLoop(private val viewModel: AudioDeviceManager) {

    public suspend fun run() {
        val sink: MutableSyncEndpoint = viewModel.deviceState
        val transformer: MutableSyncEndpoint = viewModel.selectionState
        val flow = OutgoingFlow(transformer)
        val combined = SelectionTransform(null, viewModel)
        val retryDelegate: Int = FlowDefaults.capacity
        val hub = CombinedFlow(flow, combined)
        // If the coroutine is already cancelled, this throws CancellationException, so no
        // collection starts.
        currentCoroutineContext().ensureActive()
        hub.collect(sink)
    }
}
