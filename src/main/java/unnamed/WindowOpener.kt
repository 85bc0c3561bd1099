/*
 * Opens each name at most once and reports each first opening to the callback.
 */
package unnamed

import androidx.compose.ui.window.WindowState

/** Opens a window by name, where [place] puts it given how many are open; a window open already stays where it is. */
class WindowOpener(private val windows: WindowStateHolder, private val callback: WindowCallback) {
    fun open(name: String, place: (open: Int) -> WindowState): WindowState {
        // Returning early keeps an open window's state and skips the callback, so opening it again
        // is not tracked.
        windows.windows.value[name]?.let { return it }
        // The count is read before the new entry is added, so the first window gets 0.
        val state = place(windows.windows.value.size)
        windows.open(name, state)
        callback.onOpened(name)
        return state
    }
}
