package unnamed

import java.nio.ByteBuffer
import kotlinx.coroutines.Job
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

/** Plays to the line of [channel] as it follows the chosen output ([following] keeps it so); nothing plays while it has none. */
class ChannelLine(private val channel: ChannelData, private val following: Job) : PlaybackLine {
    override fun write(pcm: ByteBuffer) = synchronized(channel) { channel.lines.value?.write(pcm) ?: Unit }

    override fun close() {
        following.cancel()
        channel.applyOutput(null)
    }
}
