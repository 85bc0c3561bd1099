/*
 * Pulls frames from the processed samples, waits for Playing before each one, scales it by the
 * volume read at that moment, and writes it as little-endian bytes through one reused buffer.
 */
package unnamed

import java.nio.ByteOrder
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.first

/** Plays [samples] to one output line: each frame at the current volume, waiting while paused. */
class AudioSinkCollectorBlock(private val samples: ProcessedSamples) : suspend (PlaybackLine) -> Unit {
    override suspend fun invoke(line: PlaybackLine) {
        val buffer = samples.allocator.prepareBuffer().buffer.order(ByteOrder.LITTLE_ENDIAN)
        samples.frames.collect { frame ->
            samples.controller.playbackState.first { it == PlaybackState.Playing }
            val volume = samples.volume.level
            buffer.clear()
            for (sample in frame) {
                // Rounded, then clamped to 16 bits: 30000 at volume 1.5 gives 45000, written as
                // 32767.
                buffer.putShort((sample * volume).roundToInt().coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()).toShort())
            }
            buffer.flip()
            line.write(buffer)
        }
    }
}
