/*
 * Shows the known devices and the streams of the selected one. selected drives streams through
 * flatMapLatest, so picking another device drops the watch on the previous one. The buttons in
 * each row remove a device, stop a stream or open another screen. Removing the selected device
 * also clears the selection.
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
import androidx.compose.ui.Modifier
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

/** The known devices: pick one to see its streams and stop them, remove a device, or open a screen about a device or stream. */
@OptIn(ExperimentalCoroutinesApi::class)
class DevicesScreen(
    devices: DeviceUseCaseImpl,
    starter: StreamStarter,
    runner: RetryingRunner,
    private val remover: DeviceRemover,
    lister: DeviceLister,
    watcher: DeviceWatcher,
    private val stopper: StreamStopper,
    gateway: RequestGateway,
    args: DevicesScreenArgs,
    private val context: ScreenContext,
) : Screen() {
    /**
     * Each device that lister gives becomes a row.
     */
    val devices: Flow<List<Device>> = lister.list()
    /**
     * Starts at the device the args name, or at null for none.
     */
    val selected = MutableStateFlow(args.selectedId)

    /** The streams of the selected device. */
    val streams: Flow<List<AudioStream>> = selected.flatMapLatest { id -> id?.let(watcher::streams) ?: flowOf(emptyList()) }

    /**
     * Choosing null makes the streams list empty.
     */
    fun select(id: String?) {
        selected.value = id
    }

    /**
     * remover.remove runs first, and the selection is cleared only after it returns, so a failed
     * removal keeps the selection.
     */
    fun remove(id: String) = attempt {
        remover.remove(id)
        // Without this, streams would keep watching the removed device.
        if (selected.value == id) selected.value = null
    }

    /**
     * Stops by stream id; the rows change only when watcher's flow emits.
     */
    fun stop(streamId: String) = attempt { stopper.stop(streamId) }

    /** The screens a device's item opens, by label: its details, its streams, its capture and playback, and the setup of a stream. */
    fun opens(device: Device): Map<String, Destination> = mapOf(
        "Details" to Destination("DeviceDetails", DeviceDetailsScreenArgs(device.id)),
        "Streams" to Destination("StreamSelection", StreamSelectionScreenArgs(device.id)),
        "Capture" to Destination("Capture", CaptureScreenArgs(device.id)),
        "Playback" to Destination("Playback", PlaybackScreenArgs(device.id)),
    ) + Headers.entries.associate { "Set up ${it.name}" to Destination("StreamSetup", StreamSetupScreenArgs(device.id, it)) }

    /** The screens a stream's item opens, by label: its details and its options. */
    fun opens(stream: AudioStream): Map<String, Destination> = mapOf(
        "Details" to Destination("StreamDetails", StreamDetailsScreenArgs(stream.id)),
        "Options" to Destination("StreamOptions", StreamOptionsScreenArgs(stream.id)),
    )

    /**
     * Both lists start empty until their flows emit.
     */
    @Composable
    override fun Content() {
        val devices by devices.collectAsState(emptyList())
        val streams by streams.collectAsState(emptyList())
        Column {
            ErrorText()
            devices.forEach { device ->
                Row {
                    // Tapping a name selects that device, which switches the streams shown below.
                    Text(device.name, Modifier.clickable { select(device.id) })
                    Button({ remove(device.id) }) { Text("Remove") }
                    // The labels come from opens(device): four fixed ones plus one "Set up" entry
                    // per Headers value, so two Headers values give six.
                    context.OpenButtons(opens(device))
                }
            }
            // Rows for the selected device's streams; there are none when nothing is selected.
            streams.forEach { stream ->
                Row {
                    Text(stream.direction.name)
                    Button({ stop(stream.id) }) { Text("Stop") }
                    // Details and Options, both keyed by stream id.
                    context.OpenButtons(opens(stream))
                }
            }
        }
    }
}
