package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Each (device state, output format) pair of [source] as an [OutputSelection]; null while no device is chosen. */
class OutputSelectionFlow(source: Flow<Pair<Any?, Any?>>) : Flow<OutputSelection?> by source.map({ (state, format) ->
    (state as? DeviceStatus.Selected)?.let { OutputSelection(it.device, format as AudioFormat) }
})
