/*
 * record is cold, so nothing opens until the flow is collected. It then waits for a Selected
 * device status and opens that input. state moves through Starting and Running and returns to Idle
 * however the flow ends.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/** The microphone recorder: reads frames from the input device chosen in [deviceState], on [host]. */
class MicRecorder(private val host: AudioDeviceHost, private val deviceState: StateFlow<DeviceStatus>) {
    @Volatile
    var state = RecorderState.Idle
        private set

    /** Frames of [frameSamples] samples per channel from the chosen input, until the input ends. */
    fun record(format: AudioFormat, frameSamples: Int): Flow<AudioFrame> = flow {
        // Suspends until deviceState holds a Selected status; later device changes do not affect a
        // running recording.
        val device = deviceState.filterIsInstance<DeviceStatus.Selected>().first().device
        state = RecorderState.Starting
        try {
            host.openInput(device.id, format).use { line ->
                state = RecorderState.Running
                // One buffer is reused for every read, and each frame gets a copy cut to the read
                // count. For example, 480 samples in stereo gives a buffer of 960 shorts.
                val samples = ShortArray(frameSamples * format.channels)
                while (true) {
                    val read = line.read(samples)
                    // Only a negative count ends the loop; a read of zero still emits an empty
                    // frame.
                    if (read < 0) break
                    emit(AudioFrame(samples.copyOf(read), format.channels))
                }
            }
        } finally {
            state = RecorderState.Idle
        }
    }
}
