package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Объединяет состояние устройств [owner] с его потоком [PrintMode.Output] и передаёт каждое новое
 * значение обратно в [owner].
 */
internal fun outputFlowCollector(owner: ChannelData): suspend CoroutineScope.() -> Unit = {
    val devices = DeviceStateFlow(owner.deviceState).distinctUntilChanged()
    val output = owner.flow(PrintMode.Output)
    val combined = combine(devices, output) { deviceState, outputState -> deviceState to outputState }

    OutputSelectionFlow(combined)
        .distinctUntilChanged()
        .collectLatest { selection -> owner.applyOutput(selection) }
}
