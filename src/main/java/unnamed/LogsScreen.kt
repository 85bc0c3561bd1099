/*
 * Compose screen that shows a snapshot of Logger's lines, filtered by device, with refresh and
 * export. The snapshot is taken at construction, and only refresh replaces it. shown is recomputed
 * on each snapshot or filter change, and export writes whatever shown holds at that moment.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import okio.Path

/** The recent log, all of it or the lines about one device, and its export to a file. */
class LogsScreen(private val exporter: LogExporter, watcher: ScopedDeviceWatcher) : Screen() {
    /**
     * A copy of the log taken at construction.
     */
    private val lines = MutableStateFlow(Logger.lines())
    val devices: StateFlow<List<Device>> = watcher.devices

    /** The device whose lines are shown; null for all lines. */
    val deviceId = MutableStateFlow<String?>(null)
    /**
     * A plain substring match, so id "1" also keeps lines that mention "10".
     */
    val shown: Flow<List<String>> = combine(lines, deviceId) { lines, id -> if (id == null) lines else lines.filter { id in it } }
    val exported = MutableStateFlow<Path?>(null)

    fun refresh() {
        lines.value = Logger.lines()
    }

    /** Writes the shown lines to a new file. */
    suspend fun export() = attempt { exporter.export(shown.first(), ClockProvider.instance.now()).also { exported.value = it } }

    @Composable
    override fun Content() {
        val scope = rememberCoroutineScope()
        val devices by devices.collectAsState()
        // Empty until combine emits for the first time.
        val shown by shown.collectAsState(emptyList())
        val exported by exported.collectAsState()
        Column {
            ErrorText()
            Row {
                Text("All", Modifier.clickable { deviceId.value = null })
                // Selecting a device only sets the filter; it does not reload the lines.
                devices.forEach { device -> Text(device.name, Modifier.clickable { deviceId.value = device.id }) }
            }
            Row {
                Button({ refresh() }) { Text("Refresh") }
                // Launched in the composition's scope, so leaving the screen cancels an export in
                // progress.
                Button({ scope.launch { export() } }) { Text("Export") }
            }
            // Shows the last exported path, which stays until the next successful export.
            exported?.let { Text("Exported to $it") }
            shown.forEach { Text(it) }
        }
    }
}
