package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Emits the device already selected for the owner's role. If none is selected, it resolves one,
 * hands it to owner.runExclusive through a SelectionBlock and emits nothing.
 */
class FetchCoroutine(private val owner: AudioDeviceManager) {
    suspend fun run(collector: FlowCollector<Any?>, currentSelection: SelectionPair?) {
        val selection = currentSelection?.let {
            when (owner.role) {
                DeviceRole.Capture -> it.capture
                DeviceRole.Playback -> it.playback
            }
        }

        // A selection pair that lacks the device for this role also takes the resolve branch.
        val flow = if (selection != null) {
            FlowOfValue(selection)
        } else {
            val resolved = owner.resolveSelection()
            owner.runExclusive(SelectionBlock(owner, resolved))
            EmptyFlows
        }

        collector.emitAll(flow)
    }
}
