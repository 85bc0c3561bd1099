/*
 * Writes the repository's loaded state into a Compose MutableState, which notifies readers of that
 * state.
 */
package unnamed

import androidx.compose.runtime.MutableState

class StateLoader(
    private val repository: StateRepository,
    private val target: MutableState<Any?>,
) {

    suspend fun load() {
        target.value = repository.loadState()
    }
}
