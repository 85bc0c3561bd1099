/*
 * Plays a connection's decoded audio. The output gain is the product of two levels: one set
 * through setVolume and one taken from the followed stream. follow also switches the playback
 * state, and play filters the pipeline's frames on that state, so frames that arrive while paused
 * are consumed and thrown away rather than buffered. syncVolume and play are long-running loops
 * that the connection tasks run side by side.
 */
package unnamed

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Plays the frames of a connection's audio [pipeline] at the volume it is given times the volume of
 * the stream it [follow]s; while that stream is stopped, the frames that come are dropped.
 */
class ReceiverPlayer(
    private val options: ReceiverPlayerOptions,
    private val pipeline: AudioPipeline,
    private val connection: DeviceConnectionImpl,
) : StreamAudio {
    /**
     * Its delayer channel receives every combined gain value.
     */
    private val player = Player()
    /**
     * Shared by the volume sync loop and the sample processing in play.
     */
    val volume = VolumeState()
    private val controller = PlaybackController()

    /** The volume given to [setVolume] and the stream's (0 while muted). */
    private var levels = 1f to 1f

    override val format: AudioFormat get() = pipeline.format

    /** Applies each volume given to [setVolume]; runs until cancelled. */
    suspend fun syncVolume() = VolumeSyncLoop(player, volume).run()

    /**
     * Passes null for the stream level, so the stream level stays as it was.
     */
    fun setVolume(level: Float) = setLevels(level, null)

    /**
     * Example: a stream with volume 80 that is not muted gives a stream level of 0.8. A null or
     * muted stream gives 0. Null also switches to Paused.
     */
    override fun follow(stream: AudioStream?) {
        controller.playbackState.value = if (stream == null) PlaybackState.Paused else PlaybackState.Playing
        setLevels(null, if (stream == null || stream.muted) 0f else stream.volume / 100f)
    }

    /**
     * Synchronized because setVolume and follow each read one half of levels and write both
     * halves. Without the lock, two concurrent calls could lose one of the updates.
     */
    @Synchronized
    private fun setLevels(given: Float?, stream: Float?) {
        // Example: levels is 1 to 1, setVolume(0.5) gives 0.5 to 1, then follow on a stream at 80
        // gives 0.5 to 0.8.
        levels = (given ?: levels.first) to (stream ?: levels.second)
        // Sends the product, 0.5 times 0.8 = 0.4 in the example above. trySend does not suspend,
        // so the lock is never held while waiting.
        player.delayer.trySend(levels.first * levels.second)
    }

    /** Plays the frames to the line of [output]; runs until cancelled. */
    suspend fun play(output: ChannelData) = coroutineScope {
        // receiveAsFlow takes frames off the pipeline's channel even when the filter rejects them,
        // so paused frames are dropped instead of queuing up. The sink collector runs inside this
        // coroutineScope, so play returns only when that work ends.
        AudioSinkCollector(SinkHolder(OwnerHolder(output.lines)), ProcessedSamples(pipeline.frames.receiveAsFlow().filter { controller.playbackState.value == PlaybackState.Playing }, volume, controller, pipeline.allocator))(this)
    }
}
