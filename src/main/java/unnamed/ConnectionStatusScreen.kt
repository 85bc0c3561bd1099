/*
 * Draws the coordinator's connection state as colored header text.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.flow.StateFlow
import unnamed.HeaderTextKt.HeaderText

/** A status line with the state of the connection coordinator's connection. */
class ConnectionStatusScreen(coordinator: ConnectionCoordinator, context: ScreenContext) : Screen() {
    val state: StateFlow<ConnectionState> = coordinator.connectionState

    @Composable
    override fun Content() {
        val state by state.collectAsState()
        val color = if (state == ConnectionState.Connected) Color.Green else Color.Gray
        // The color is green only when the state is Connected and gray otherwise. HeaderText
        // receives the color's packed value as a Long, the state's enum name as the text, and the
        // composer passed in explicitly.
        HeaderText(color.value.toLong(), state.name, EmptyModifier, UiComposer(currentComposer), 0, 4)
    }
}
