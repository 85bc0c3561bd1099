package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A playback channel: the output device chosen for it ([deviceState]), its stream formats, and in
 * [lines] the output line of [host] it plays to.
 */
class ChannelData(
    val deviceState: StateFlow<DeviceStatus>,
    private val host: AudioDeviceHost,
    private val formats: Map<PrintMode, Flow<AudioFormat>>,
) {
    val lines = MutableStateFlow<PlaybackLine?>(null)

    fun flow(mode: PrintMode): Flow<AudioFormat> = formats.getValue(mode)

    /** Closes the line played to so far and opens [selection]'s; null leaves the channel without one. */
    @Synchronized
    fun applyOutput(selection: OutputSelection?) {
        lines.value?.close()
        lines.value = selection?.let { host.openOutput(it.device.id, it.format) }
    }
}
