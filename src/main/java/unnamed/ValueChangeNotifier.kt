/*
 * Pushes a new key and motion spec into a slider animator when the key differs from its current
 * slider value, then reports the controller's settled state to an optional callback.
 */
package unnamed

import androidx.compose.runtime.MutableState

internal class ValueChangeNotifier(
    private val key: Any?,
    private val target: SliderAnimator,
    private val text: MutableState<MotionSpec>,
    private val force: MutableState<((Any?) -> Unit)?>,
) {
    suspend operator fun invoke() {

        // Nothing to do when the target already holds this value
        if (key == target.sliderState.value) {
            return
        }

        target.update(
            key,
            text.value
        )

        force
            .value
            ?.invoke(
                target.controller.settledState.value
            )
    }
}
