/*
 * Backs the Home screen: it republishes server, sync and device flows from its sources, turns them
 * into Compose state in Content, and wires each control to a start, stop, favorite or clean call.
 * Buttons launch the suspending calls in the composition's scope, while the checkbox and the clean
 * button call straight from the click handler. Which server and sync button shows follows the
 * latest state, so a click always offers the opposite of the current state.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The start screen: the server's state and last event, sync with its switch, and the devices, which
 * the user may mark as favorites and clean up.
 */
class HomeScreen(
    private val syncStarter: SyncStarter,
    syncObserver: SyncObserver,
    statusSource: ServerStatusSource,
    lookup: DeviceLookup,
    private val syncStopper: SyncStopper,
    counter: DeviceCounter,
    watcher: ConnectionWatcher,
    favorites: DeviceFavorites,
    history: DeviceHistory,
    private val cleaner: DeviceCleaner,
    private val updater: DeviceUpdater,
    private val server: ServerController,
    settings: Dispatcher,
    context: ScreenContext,
) : Screen() {
    val serverState: StateFlow<ServerState> = server.state
    val serverEvent: StateFlow<String?> = statusSource.lastEvent
    /**
     * A null value means sync is off; otherwise it holds the TCP and UDP ports.
     */
    val sync: Flow<SyncPorts?> = syncObserver.ports
    val devices: Flow<List<Device>> = watcher.devices
    val deviceCount: Flow<Int> = counter.count
    val favorites: Flow<List<Device>> = favorites.favorites
    val recent: Flow<List<Device>> = history.recent

    /**
     * Sync start and stop go through attempt; the server calls below do not.
     */
    suspend fun startSync() = attempt { syncStarter.start() }

    suspend fun stopSync() = attempt { syncStopper.stop() }

    suspend fun startServer() = server.start()

    suspend fun stopServer() = server.stop()

    fun setFavorite(id: String, favorite: Boolean) = attempt { updater.setFavorite(id, favorite) }

    /** Forgets the devices that are neither favorites nor streaming; gives how many. */
    fun clean(): Int = cleaner.clean()

    @Composable
    override fun Content() {
        // Tied to this composition, so calls it launches are cancelled when Content leaves it.
        val scope = rememberCoroutineScope()
        val serverState by serverState.collectAsState()
        val serverEvent by serverEvent.collectAsState()
        // Plain Flows need a starting value until their first emission: null reads as sync off,
        // lists as empty, the count as 0.
        val sync by sync.collectAsState(null)
        val devices by devices.collectAsState(emptyList())
        val count by deviceCount.collectAsState(0)
        val favorites by favorites.collectAsState(emptyList())
        val recent by recent.collectAsState(emptyList())
        Column {
            ErrorText()
            Row {
                Text("Server: ${serverState.text}")
                // Only Running offers Stop; every other server state offers Start.
                if (serverState is ServerState.Running) Button({ scope.launch { stopServer() } }) { Text("Stop server") }
                else Button({ scope.launch { startServer() } }) { Text("Start server") }
            }
            serverEvent?.let { Text("Last event: $it") }
            Row {
                // Copied into a local because a delegated property cannot be smart-cast after the
                // null check.
                val ports = sync
                Text(if (ports == null) "Sync is off" else "Sync on TCP ${ports.tcp}, UDP ${ports.udp}")
                if (ports == null) Button({ scope.launch { startSync() } }) { Text("Start sync") }
                else Button({ scope.launch { stopSync() } }) { Text("Stop sync") }
            }
            // The recent names are joined with ", ", giving for example "3 devices, 1 favorites;
            // last paired: Desk, Laptop".
            Text("$count devices, ${favorites.size} favorites; last paired: ${recent.joinToString { it.name }}")
            devices.forEach { device ->
                Row {
                    Checkbox(device.favorite, { setFavorite(device.id, it) })
                    Text(device.name)
                }
            }
            Button({ clean() }) { Text("Forget unused devices") }
        }
    }
}
