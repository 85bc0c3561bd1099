/*
 * A screen that opens one named window through WindowOpener. WindowLayout places the window
 * according to how many windows are open. The screen shows either that window's position or an
 * Open button. The window flow drives recomposition: it stays null until open runs and then holds
 * the returned state.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.window.WindowState
import kotlinx.coroutines.flow.MutableStateFlow

/** Opens the window its arguments name, laid out in the cascade of open windows. */
class WindowHostScreen(
    private val layout: WindowLayout,
    private val opener: WindowOpener,
    private val dispatchers: DispatcherProvider,
    private val sessions: SessionTracker,
    private val args: WindowHostScreenArgs,
) : Screen() {
    /** The hosted window once it is open. */
    val window = MutableStateFlow<WindowState?>(null)

    /**
     * When the name is open already, the opener returns the existing state and never calls place.
     * Either way, window receives the state that was returned.
     */
    fun open(): WindowState = opener.open(args.name) { layout.place(it, args.size) }.also { window.value = it }

    @Composable
    override fun Content() {
        val window by window.collectAsState()
        Column {
            Text(args.name)
            // A null window shows the button, and pressing it fills window, which swaps in the
            // position text.
            window?.let { Text("Open at ${it.position.x}, ${it.position.y}") } ?: Button({ open() }) { Text("Open") }
        }
    }
}
