package unnamed

import androidx.compose.ui.window.WindowState

/** The app's windows: opens the main window at a stored place and size, and reads them back when it closes. */
class WindowRegistry(
    viewModel: ViewModelStub,
    private val windows: WindowStateHolder,
    private val positioner: WindowPositioner,
    private val sizer: WindowSizer,
) {
    fun openMain(settings: JsonWindowSettings): WindowState {
        val state = WindowState(position = positioner.position(settings), size = sizer.size(settings))
        windows.open(MAIN, state)
        return state
    }

    /** Closes the main window; gives its last place and size, or null when it was not open. */
    fun closeMain(): JsonWindowSettings? {
        val state = windows.close(MAIN) ?: return null
        return sizer.store(state.size, positioner.store(state.position, JsonWindowSettings.DEFAULT))
    }

    companion object {
        const val MAIN = "main"
    }
}
