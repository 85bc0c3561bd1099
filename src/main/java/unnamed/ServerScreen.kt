/*
 * Ties a Compose screen to the server starter. The state comes straight from the starter, the port
 * from the settings and the devices from the binder, and each is collected as Compose state while
 * the content is shown. The button calls stop while the server is Running and start otherwise, in
 * a coroutine tied to the composition.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** Starts and stops the app's server on the configured port, and shows its state and the devices it serves. */
class ServerScreen(
    binder: ServerDeviceBinder,
    settings: Dispatcher,
    private val starter: ServerStarter,
    context: ScreenContext,
) : Screen() {
    val state: StateFlow<ServerState> = starter.state
    val port: Flow<Int> = settings.query { it.serverPort }
    val devices: Flow<List<Device>> = binder.devices

    suspend fun start() = starter.start()

    suspend fun stop() = starter.stop()

    @Composable
    override fun Content() {
        val scope = rememberCoroutineScope()
        val state by state.collectAsState()
        // Stays null until the settings emit, and is shown as an ellipsis until then.
        val port by port.collectAsState(null)
        val devices by devices.collectAsState(emptyList())
        Column {
            Text("Server: ${state.text} (configured port: ${port ?: "…"})")
            // Failed and Stopped both show Start, so a failed start can be retried.
            if (state is ServerState.Running) Button({ scope.launch { stop() } }) { Text("Stop") }
            else Button({ scope.launch { start() } }) { Text("Start") }
            devices.forEach { Text(it.name) }
        }
    }
}
