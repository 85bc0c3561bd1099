/*
 * Feeds frame times to a player controller: while the scope is active, each frame's nanosecond
 * time goes to advance, which skips paused playback and otherwise moves the position by the time
 * elapsed on its clock.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.math.roundToLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Advances [playback] once per frame of the context's [FrameClock] while the scope is active.
 */
private class PlaybackTicker(private val playback: PlayerController) {

    suspend fun run(scope: CoroutineScope) {
        val frameSync = scope.coroutineContext[FrameSyncKeys.frameSync]
        val ticksPerSecond: Float = 1f
        while (scope.isActive) {
            FrameClock.from(coroutineContext).withFrameNanos { nanos ->
                advance(playback, ticksPerSecond, nanos)
            }
        }
    }

    private fun advance(
        playback: PlayerController,
        ticksPerSecond: Float,
        nanos: Long,
    ) {
        if (playback.paused.value) return
        // Long.MIN_VALUE marks a clock not yet synced; the first unpaused frame syncs it and sets
        // the started flag.
        if (playback.clock.value == Long.MIN_VALUE) {
            playback.clock.sync(nanos)
            playback.started.flag.setValue(true)
        }
        var delta = nanos - playback.clock.value
        if (ticksPerSecond != 0f) {
            // At the fixed rate of 1f this leaves delta unchanged.
            delta = (delta.toDouble() / ticksPerSecond).roundToLong()
        }
        // A pending seek blocks this update but not setPosition below.
        if (playback.pendingSeek == null) {
            playback.position.update(delta)
        }
        val microFrameAligned = ticksPerSecond == 0f
        playback.setPosition(delta, microFrameAligned)
    }
}
