/*
 * Sets a Compose boolean state from the recorder's current state, setting it true and then back to
 * false after a delay while recording is starting or running.
 */
package unnamed

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState

internal class MicActivityPoller(
    private val recorder: MicRecorder
) {

    // Shows activity for five seconds after the recorder starts or runs
    suspend operator fun invoke(micState: MutableState<Boolean>) {

        when (recorder.state) {

            // Idle clears the flag at once, with no delay.
            RecorderState.Idle -> {
                micState.value = false
            }

            RecorderState.Starting,
            RecorderState.Running -> {
                micState.value = true
                delay(5.seconds)
                // If the coroutine is cancelled during the delay, this reset never runs and the
                // flag stays true.
                micState.value =
                    false
            }
        }
    }
}
