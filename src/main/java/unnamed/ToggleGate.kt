/*
 * Runs ToggleAction inside coroutineScope, suspending until it completes, only when enabled is
 * true.
 */
package unnamed

import kotlinx.coroutines.coroutineScope

class ToggleGate(
    val store: ToggleStore,
    val target: ToggleTarget
) {
    suspend fun toggle(enabled: Boolean) {
        if (enabled) {
            coroutineScope(ToggleAction(store, target, null))
        }
    }
}
