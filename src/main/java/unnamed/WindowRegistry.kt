/*
 * Opens and closes the window named "main" in the shared WindowStateHolder, and turns that
 * window's last state back into settings for storage.
 */
package unnamed

import androidx.compose.ui.window.WindowState

/** The app's windows: opens the main window at a stored place and size, and reads them back when it closes. */
class WindowRegistry(
    viewModel: ViewModelStub,
    private val windows: WindowStateHolder,
    private val positioner: WindowPositioner,
    private val sizer: WindowSizer,
) {
    /** The main window's state while it is open, kept here too, as the Window screen may forget it. */
    private var main: WindowState? = null

    fun openMain(settings: JsonWindowSettings): WindowState {
        val state = WindowState(position = positioner.position(settings), size = sizer.size(settings))
        windows.open(MAIN, state)
        main = state
        return state
    }

    /** Closes the main window; gives its last place and size, or null when it was not open. */
    fun closeMain(): JsonWindowSettings? {
        // The holder's entry is removed first and on every call, even when main is null.
        windows.close(MAIN)
        // main is cleared before it is checked, so a second closeMain returns null.
        val state = main.also { main = null } ?: return null
        // Builds from DEFAULT rather than the loaded settings, so only place and size come
        // through. legacyMigratedAt is restored later, when WindowSettingsHolder.save copies it
        // from the stored value.
        return sizer.store(state.size, positioner.store(state.position, JsonWindowSettings.DEFAULT))
    }

    companion object {
        const val MAIN = "main"
    }
}
