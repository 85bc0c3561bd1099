package unnamed

import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import kotlinx.coroutines.flow.StateFlow

/** A status line with the state of the connection coordinator's connection. */
class ConnectionStatusScreen(coordinator: ConnectionCoordinator, context: ScreenContext) : Screen() {
    val state: StateFlow<ConnectionState> = coordinator.connectionState

    @Composable
    override fun Content() {
        val state by state.collectAsState()
        Row { Text(if (state == ConnectionState.Connected) "●" else "○"); Text(state.name) }
    }
}
