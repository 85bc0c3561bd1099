/*
 * Shows whether sync runs and on which ports, taken from the ports flow, with one button that
 * toggles sync inside attempt in the composition's coroutine scope.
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
import kotlinx.coroutines.launch

/** Shows whether sync runs, and on which ports, with one switch. */
class SyncScreen(private val toggler: SyncToggler, observer: SyncObserver, context: ScreenContext) : Screen() {
    val ports: Flow<SyncPorts?> = observer.ports

    suspend fun toggle() = attempt { toggler.toggle() }

    @Composable
    override fun Content() {
        val scope = rememberCoroutineScope()
        // Starts as null, so the screen reads "Sync is off" until the first ports value arrives.
        val ports by ports.collectAsState(null)
        Column {
            ErrorText()
            Text(ports?.let { "Sync on TCP ${it.tcp}, UDP ${it.udp}" } ?: "Sync is off")
            // The button label follows the last collected ports, while the toggler itself reads
            // the hub's ports at the moment it runs.
            Button({ scope.launch { toggle() } }) { Text(if (ports == null) "Start sync" else "Stop sync") }
        }
    }
}
