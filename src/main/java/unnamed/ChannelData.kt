/*
 * ChannelData owns the output line open for a playback channel and swaps it when the selection
 * changes; ChannelLine writes PCM to that line after scaling it by the followed stream's volume.
 * applyOutput and write both lock the ChannelData instance, so a write does not overlap with
 * applyOutput closing and replacing the line.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.roundToInt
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

    /**
     * getValue throws NoSuchElementException for a mode missing from formats.
     */
    fun flow(mode: PrintMode): Flow<AudioFormat> = formats.getValue(mode)

    /** Closes the line played to so far and opens [selection]'s; null leaves the channel without one. */
    @Synchronized
    fun applyOutput(selection: OutputSelection?) {
        // The old line is closed before the new one opens, so at most one line is held.
        lines.value?.close()
        lines.value = selection?.let { host.openOutput(it.device.id, it.format) }
    }
}

/**
 * Plays to the line of [channel] as it follows the chosen output ([following] keeps it so), in [format]:
 * nothing plays while it has none, and it plays as the stream it [follow]s is set.
 */
class ChannelLine(private val channel: ChannelData, private val following: Job, override val format: AudioFormat) : PlaybackLine, StreamAudio {
    /** The stream's volume, 0 while it is muted; null while it is stopped. */
    @Volatile
    private var level: Float? = 1f

    override fun follow(stream: AudioStream?) {
        // Volume 80 gives 0.8 and a muted stream gives 0; a null stream gives null, which stops
        // playback.
        level = stream?.let { if (it.muted) 0f else it.volume / 100f }
    }

    override fun write(pcm: ByteBuffer) {
        // With no level the buffer is dropped unwritten.
        val level = level ?: return
        val samples = pcm.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        // Scales in place, so the caller's buffer changes; e.g. sample 1000 at level 0.8 becomes
        // 800. Indexes run from the buffer's position.
        if (level != 1f) for (i in 0 until samples.limit()) samples.put(i, (samples[i] * level).roundToInt().toShort())
        synchronized(channel) { channel.lines.value?.write(pcm) }
    }

    override fun close() {
        // Cancels following, then closes the line and leaves the channel without one.
        following.cancel()
        channel.applyOutput(null)
    }
}
