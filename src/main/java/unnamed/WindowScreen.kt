/*
 * Lists every window in WindowStateHolder with its position and size, a Close button and a button
 * leading to that window's WindowHost screen. The list comes straight from the holder's flow, so
 * any open or close anywhere in the app recomposes it.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.window.WindowState
import kotlinx.coroutines.flow.StateFlow

/** The open windows, where they are and how big, each with a button that closes it and one that opens its WindowHost. */
class WindowScreen(private val windows: WindowStateHolder, private val context: ScreenContext) : Screen() {
    /**
     * This is the holder's own flow, not a copy, so there is one source of truth for open windows.
     */
    val open: StateFlow<Map<String, WindowState>> = windows.windows

    /**
     * close returns null for an unknown name, which turns into a NoSuchElementException thrown
     * inside attempt. ErrorText is placed above the rows.
     */
    fun close(name: String) = attempt { windows.close(name) ?: throw NoSuchElementException("No window $name is open") }

    /** The screen a window's item opens: the WindowHost of that window. */
    fun opens(name: String) = mapOf("Host" to Destination("WindowHost", WindowHostScreenArgs(name)))

    @Composable
    override fun Content() {
        val open by open.collectAsState()
        Column {
            ErrorText()
            // The holder builds the map with +, which keeps insertion order, so rows appear in the
            // order windows were opened. Reopening a name keeps its row's place.
            open.forEach { (name, state) ->
                Row {
                    Text("$name at ${state.position.x}, ${state.position.y}, ${state.size.width} × ${state.size.height}")
                    Button({ close(name) }) { Text("Close") }
                    context.OpenButtons(opens(name))
                }
            }
        }
    }
}
