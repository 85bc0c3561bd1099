package unnamed

import androidx.compose.runtime.mutableStateOf
import kotlin.math.PI
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest

class CaptureTest {
    private val rig = AudioRig()
    private val format = AudioFormat(48000, 16, 1)
    private val config = CaptureConfig(48000, 16, 1, 10.milliseconds)
    private val processor = Processor()

    /** [frames] engine frames of a 1 kHz tone at [amplitude] of full scale. */
    private fun tone(amplitude: Double, frames: Int) =
        ShortArray(480 * frames) { (amplitude * 32767 * sin(2 * PI * 1000 * it / 48000)).roundToInt().toShort() }

    private fun CoroutineScope.collector(remover: NoiseRemover, recorder: MicRecorder, frames: MutableList<List<Float>>) =
        ProcessingCollector({ frames += it }, processor, CaptureSettings(2f), CodecSession(16), Timer(this, recorder, mutableStateOf(false)), remover, CaptureOptions())

    @AfterTest
    fun cleanUp() = rig.close()

    @Test
    fun `captured from the chosen input, the voice cutoff silences frames under its threshold and lets speech through, off passes all`() = runBlocking {
        val quiet = tone(0.01, 5)
        val speech = tone(0.3, 5)
        rig.record(quiet + speech, format)
        coroutineScope {
            val (input, _) = rig.managers(this)
            input.changeLocalAudioDevice(Headers.Input, rig.microphone)
            launch { SyncLoop(input).run() }
            val recorder = MicRecorder(rig.host, input.deviceState)
            val cutoff = VoiceCutoffController { NoiseRemover(processor) }
            suspend fun capture(remover: NoiseRemover) =
                mutableListOf<List<Float>>().also { recorder.record(format, 480).collect(collector(remover, recorder, it)) }

            val on = capture(cutoff.runEnablingCutoff(config, CutoffConfig(Duration.ZERO, 0.6f)))
            assertEquals(List(quiet.size) { 0f } + speech.map { it / 32768f }, on.flatten())
            val off = capture(cutoff.runDisablingCutoff(config))
            assertEquals((quiet + speech).map { it / 32768f }, off.flatten())
            assertEquals(10, off.size)
            coroutineContext.cancelChildren()
        }
    }

    @Test
    fun `the mic activity flag is on while frames above the threshold arrive and goes off 5 s after the last`() = runTest {
        rig.record(tone(0.3, 2) + tone(0.01, 3), format)
        val recorder = MicRecorder(rig.host, MutableStateFlow(DeviceStatus.Selected(rig.microphone)))
        val remover = NoiseRemover(processor).apply { processCapture(config) }
        val active = mutableStateOf(false)
        val timer = Timer(backgroundScope, recorder, active)
        // One frame a second: the collector takes a second for each.
        launch {
            recorder.record(format, 480).collect(ProcessingCollector({ delay(1.seconds) }, processor, CaptureSettings(0.1f), CodecSession(16), timer, remover, CaptureOptions()))
        }
        runCurrent()
        assertTrue(active.value)
        advanceTimeBy(5.9.seconds)
        assertTrue(active.value)
        advanceTimeBy(0.2.seconds)
        assertFalse(active.value)
    }

    @Test
    fun `the noise remover takes 48 kHz captures of up to 16 bits and gates each channel on its own`() = runBlocking {
        val remover = NoiseRemover(processor)
        assertFailsWith<IllegalArgumentException> { remover.processCapture(config.copy(sampleRate = 44100)) }
        assertFailsWith<IllegalArgumentException> { remover.processCapture(config.copy(bits = 24)) }

        val stereo = VoiceCutoffController { remover }.runEnablingCutoff(config.copy(channels = 2), CutoffConfig(Duration.ZERO, 0.6f))
        assertEquals(2, (stereo.result as ChunkState.Multiple).chunks.size)
        val left = tone(0.3, 1)
        val frames = mutableListOf<List<Float>>()
        coroutineScope {
            collector(stereo, MicRecorder(rig.host, MutableStateFlow(DeviceStatus.Initial)), frames)
                .emit(AudioFrame(ShortArray(960) { if (it % 2 == 0) left[it / 2] else 300 }, 2))
        }
        assertEquals(left.flatMap { listOf(it / 32768f, 0f) }, frames.single())
    }
}
