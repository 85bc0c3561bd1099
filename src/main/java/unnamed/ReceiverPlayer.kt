package unnamed

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.receiveAsFlow

/** Plays the frames of a connection's audio [pipeline] at the volume it is given. */
class ReceiverPlayer(
    private val options: ReceiverPlayerOptions,
    private val pipeline: AudioPipeline,
    private val connection: DeviceConnectionImpl,
) {
    private val player = Player()
    val volume = VolumeState()
    private val controller = PlaybackController()

    /** Applies each volume given to [setVolume]; runs until cancelled. */
    suspend fun syncVolume() = VolumeSyncLoop(player, volume).run()

    suspend fun setVolume(level: Float) = player.delayer.send(level)

    /** Plays the frames to the line of [output]; runs until cancelled. */
    suspend fun play(output: ChannelData) = coroutineScope {
        AudioSinkCollector(SinkHolder(OwnerHolder(output.lines)), ProcessedSamples(pipeline.frames.receiveAsFlow(), volume, controller, pipeline.allocator))(this)
    }
}
