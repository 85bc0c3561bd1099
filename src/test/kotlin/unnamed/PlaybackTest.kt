/*
 * Drives an audio output chain end to end against an AudioRig. A chosen output device feeds
 * ChannelData, a player's volume is synced into a VolumeState, and ShortArray frames pushed
 * through a channel are scaled and written to the rig's line by AudioSinkCollector. Every stage
 * runs in its own launched coroutine, so the test waits on observable state before each check. At
 * the end it cancels every child so that coroutineScope can return.
 */
package unnamed

import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class PlaybackTest {
    private val rig = AudioRig()
    /**
     * The format is 16-bit mono, so each sample is two bytes: the three samples give the 6 played
     * bytes awaited below, and the two more give 10.
     */
    private val format = AudioFormat(48000, 16, 1)

    @AfterTest
    fun cleanUp() = rig.close()

    @Test
    fun `frames play to the chosen output at the volume set, and hold while paused`() = runBlocking {
        coroutineScope {
            val (_, output) = rig.managers(this)
            output.changeLocalAudioDevice(Headers.Output, rig.speakers)
            launch { SyncLoop(output).run() }
            val channel = ChannelData(output.deviceState, rig.host, mapOf(PrintMode.Output to flowOf(format)))
            launch { outputFlowCollector(channel)(this) }
            val player = Player()
            val volume = VolumeState()
            launch { VolumeSyncLoop(player, volume).run() }
            val controller = PlaybackController()
            val frames = Channel<ShortArray>(Channel.UNLIMITED)
            val sink = launch {
                // ProcessedSamples takes the frames together with the volume and the controller's
                // state, so what the sink writes to the channel's lines is already scaled, and it
                // is held while the controller is paused.
                AudioSinkCollector(SinkHolder(OwnerHolder(channel.lines)), ProcessedSamples(frames.consumeAsFlow(), volume, controller, BufferAllocator()))(this)
            }

            // A volume of 0.5 halves each sample: 1000 plays as 500 and -2000 as -1000, which
            // gives the list asserted at the end.
            player.delayer.send(0.5)
            AudioRig.waitUntil { volume.level == 0.5f }
            frames.send(shortArrayOf(1000, -2000, 3000))
            AudioRig.waitUntil { rig.playedBytes() == 6L }
            PausePlaybackAction(controller)
            frames.send(shortArrayOf(400, 500))
            // The delay gives the sink time to write the frame if it were going to, so a count
            // still at 6 shows that paused frames are held.
            delay(100)
            assertEquals(6L, rig.playedBytes())
            // Setting the state back to Playing releases the held frame, which takes the count
            // from 6 to 10.
            controller.playbackState.value = PlaybackState.Playing
            AudioRig.waitUntil { rig.playedBytes() == 10L }

            sink.cancel()
            // Clearing the output closes the line, and the rig reports what was played only after
            // that.
            channel.applyOutput(null)
            assertEquals(listOf<Short>(500, -1000, 1500, 200, 250), rig.played(format))
            coroutineContext.cancelChildren()
        }
    }
}
