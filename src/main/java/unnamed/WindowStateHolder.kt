/*
 * Keeps an immutable map of window states in a MutableStateFlow and replaces the whole map on each
 * change, so collectors see every new map. close uses getAndUpdate, which returns the map from
 * before the removal; indexing that map by name gives the state that was dropped.
 */
package unnamed

import androidx.compose.ui.window.WindowState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update

/** The state of each open window, by name, for the screens that show, move or close windows. */
open class WindowStateHolder(viewModel: ViewModelStub, settings: SettingsReader) {
    /**
     * update and getAndUpdate retry when a change races with them, so opens and closes from
     * several threads do not lose entries.
     */
    private val states = MutableStateFlow<Map<String, WindowState>>(emptyMap())
    val windows: StateFlow<Map<String, WindowState>> = states

    fun open(name: String, state: WindowState) {
        // Opening a name that is present already replaces its state and keeps its place in the
        // map.
        states.update { it + (name to state) }
    }

    /** Forgets the window [name]; gives its last state, or null when it was not open. */
    fun close(name: String): WindowState? = states.getAndUpdate { it - name }[name]
}
