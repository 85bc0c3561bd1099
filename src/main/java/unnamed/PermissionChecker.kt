/*
 * Keeps the last microphone reading in a state flow; granted changes only when check is called.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The app's microphone permission as the operating system last gave it; null while the user has not decided. */
class PermissionChecker {
    private val state = MutableStateFlow<Boolean?>(null)
    val granted: StateFlow<Boolean?> = state

    /** Asks the operating system again. */
    fun check(): Boolean? = MicrophonePermissionService.status.also { state.value = it }
}
