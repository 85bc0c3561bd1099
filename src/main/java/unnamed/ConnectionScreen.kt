/*
 * Compose screen that renders the reader's text flow as a single Text.
 */
package unnamed

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import kotlinx.coroutines.flow.Flow

/** Shows, in words, where the connection with the peer stands. */
class ConnectionScreen(
    private val coordinator: ConnectionCoordinator,
    reader: ConnectionStateReader,
    context: ScreenContext,
) : Screen() {
    val text: Flow<String> = reader.text

    @Composable
    override fun Content() {
        // Shows an empty string until the flow emits its first value.
        val text by text.collectAsState("")
        Text(text)
    }
}
