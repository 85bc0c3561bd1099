/*
 * A settings screen. The text fields hold drafts, and each Save runs one update inside attempt,
 * writing a single field of settings.json through the Dispatcher.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Changes the server's port and the folder the log is exported to; both are kept in settings.json. */
class SettingsScreen(private val settings: Dispatcher, context: ScreenContext) : Screen() {
    val current: Flow<JsonSettings> = settings.query { it }

    suspend fun setServerPort(port: Int) = attempt {
        // Out-of-range ports, including the 0 sent for unparsable text, throw before anything is
        // written.
        require(port in 1..65535) { "A port is a number from 1 to 65535" }
        settings.update { it.copy(serverPort = port) }
    }

    /** A blank folder stands for the default one. */
    suspend fun setLogDirectory(directory: String) = attempt {
        // Trimmed first, so "  " and "" both store null.
        settings.update { it.copy(logDirectory = directory.trim().ifEmpty { null }) }
    }

    @Composable
    override fun Content() {
        val scope = rememberCoroutineScope()
        // Starts as null, so nothing is drawn until the first settings arrive.
        val current by current.collectAsState(null)
        val saved = current ?: return
        Column {
            ErrorText()
            // Keyed on the saved value, so the draft resets whenever the stored port changes, for
            // example after a save.
            var port by remember(saved.serverPort) { mutableStateOf(saved.serverPort.toString()) }
            var folder by remember(saved.logDirectory) { mutableStateOf(saved.logDirectory.orEmpty()) }
            Row {
                TextField(port, { port = it }, label = { Text("Server port") })
                // Text that is not a number becomes 0, which setServerPort rejects.
                Button({ scope.launch { setServerPort(port.toIntOrNull() ?: 0) } }) { Text("Save") }
            }
            Row {
                TextField(folder, { folder = it }, label = { Text("Log export folder") })
                Button({ scope.launch { setLogDirectory(folder) } }) { Text("Save") }
            }
        }
    }
}
