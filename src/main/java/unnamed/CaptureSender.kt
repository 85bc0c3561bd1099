/*
 * Runs a capture pipeline in one coroutine scope: the recorder emits 10 ms chunks,
 * ProcessingCollector processes them and calls back with float samples, and those become
 * little-endian 16-bit datagrams to the target.
 */
package unnamed

import androidx.compose.runtime.mutableStateOf
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.roundToInt
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope

/**
 * Sends this computer's captured input to the phone: [MicRecorder] reads the input chosen in
 * [devices] from [host], the noise remover processes it, and each 10 ms of it goes to the phone as
 * a datagram of 16-bit PCM (48 kHz, mono). [micActive] is on while the input is heard.
 */
class CaptureSender(private val host: AudioDeviceHost, private val devices: DeviceFactory) {
    val micActive = mutableStateOf(false)

    /** Sends to [target] until the input ends; while [enabled] is false, what is captured is not sent. */
    suspend fun send(target: InetSocketAddress, enabled: () -> Boolean) = coroutineScope {
        // The recorder follows the input device's status, collected in this scope.
        val recorder = MicRecorder(host, devices.status(Headers.Input, this))
        val processor = Processor()
        // The remover's config matches the recording: 48 kHz, 16-bit, mono, 10 ms chunks.
        val remover = VoiceCutoffController { NoiseRemover(processor) }.runDisablingCutoff(CaptureConfig(SAMPLE_RATE, 16, 1, 10.milliseconds))
        DatagramSocket().use { socket ->
            val packets = ProcessingCollector({ samples ->
                if (!enabled()) return@ProcessingCollector
                // Two bytes per sample.
                val pcm = ByteBuffer.allocate(samples.size * 2).order(ByteOrder.LITTLE_ENDIAN)
                // Scales floats to 16-bit, e.g. 0.5 gives 16384; 1.0 gives 32768, which is capped
                // at 32767.
                samples.forEach { pcm.putShort((it * 32768).roundToInt().coerceAtMost(Short.MAX_VALUE.toInt()).toShort()) }
                // Sends the whole array; its capacity is samples.size * 2 bytes.
                socket.send(DatagramPacket(pcm.array(), pcm.capacity(), target))
            }, processor, CaptureSettings(ACTIVITY_THRESHOLD), CodecSession(16), Timer(this, recorder, micActive), remover, CaptureOptions())
            // 48000 / 100 = 480 frames per read, which is 10 ms at this rate.
            recorder.record(AudioFormat(SAMPLE_RATE, 16, 1), SAMPLE_RATE / 100).collect(packets)
        }
        // Cancels coroutines that the status flow or Timer may have started here, so
        // coroutineScope can return once collection ends.
        coroutineContext.cancelChildren()
    }

    private companion object {
        const val SAMPLE_RATE = 48_000
        /**
         * A frame RMS of 0.01 or more counts as mic activity.
         */
        const val ACTIVITY_THRESHOLD = 0.01f
    }
}
