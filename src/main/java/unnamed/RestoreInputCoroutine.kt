/*
 * Sets the controller to true and blocks user input on the target. Afterwards, even on failure or
 * cancellation, it collects the controller as a flow if the target is visible.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class RestoreInputCoroutine(
    private val controller: InputController,
    private val target: VisibleTarget
) {
    suspend fun run() {
        try {
            controller.value = true
            target.applyMode(InputMode.PreventUserInput)
        } finally {
            if (target.isVisible()) {
                (controller as Flow<*>).collectLatest(PreventInputAction(target, null))
            }
        }
    }
}
