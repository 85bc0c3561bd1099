package unnamed

import kotlinx.coroutines.flow.Flow

class RestoreInputCoroutine(
    private val controller: InputController,
    private val target: VisibleTarget
) {
    suspend fun run() {
        try {
            controller.value = true
            target.applyMode(InputMode.PreventUserInput)
        } finally {
            // Runs even on failure or cancellation. PreventInputAction is passed on only while
            // target is visible.
            if (target.isVisible()) {
                c84.a(controller as Flow<*>, PreventInputAction(target, null))
            }
        }
    }
}
