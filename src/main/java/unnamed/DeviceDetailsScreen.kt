/*
 * Shows one device and its streams, and turns each control into a call on the matching use case,
 * wrapped in attempt. The device and stream flows are fixed to the id from the args when the
 * screen is built. Content collects them and redraws on each emission.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.Slider
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.Flow

/** One device: rename it, set its icon, set the volume, mute and latency of its streams, stop them, share or remove it. */
class DeviceDetailsScreen(
    runner: RetryingRunner,
    devices: DeviceUseCaseImpl,
    filter: DeviceFilter,
    private val volume: StreamVolumeControl,
    private val mute: StreamMuteControl,
    private val latency: StreamLatencyControl,
    private val renamer: DeviceRename,
    private val icons: DeviceIconSetter,
    private val remover: DeviceRemover,
    watcher: DeviceWatcher,
    private val stopper: StreamStopper,
    private val sharer: DeviceShareAction,
    gateway: RequestGateway,
    args: DeviceDetailsScreenArgs,
    context: ScreenContext,
) : Screen() {
    private val id = args.deviceId
    val device: Flow<Device?> = devices.device(id)
    val streams: Flow<List<AudioStream>> = watcher.streams(id)

    fun rename(name: String) = attempt { renamer.rename(id, name) }

    fun setIcon(icon: String?) = attempt { icons.set(id, icon) }

    fun setVolume(streamId: String, percent: Int) = attempt { volume.set(streamId, percent) }

    fun setMuted(streamId: String, muted: Boolean) = attempt { mute.set(streamId, muted) }

    fun setLatency(streamId: String, latencyMs: Int) = attempt { latency.set(streamId, latencyMs) }

    fun stop(streamId: String) = attempt { stopper.stop(streamId) }

    fun share() = attempt { sharer.share(id) }

    fun remove() = attempt { remover.remove(id) }

    @Composable
    override fun Content() {
        // Starts as null and an empty list, so until the flows emit, the screen shows "Unknown
        // device" and no streams.
        val device by device.collectAsState(null)
        val streams by streams.collectAsState(emptyList())
        // The rename field starts empty and survives recomposition; renaming while it is blank
        // makes DeviceRename throw.
        var name by remember { mutableStateOf("") }
        Column {
            ErrorText()
            // For example "Den (phone)", or "Den (no icon)" when icon is null.
            Text(device?.let { "${it.name} (${it.icon ?: "no icon"})" } ?: "Unknown device")
            Row {
                TextField(name, { name = it })
                Button({ rename(name) }) { Text("Rename") }
            }
            // One button per ICONS entry, each setting that icon.
            Row { DeviceIconSetter.ICONS.forEach { icon -> Button({ setIcon(icon) }) { Text(icon) } } }
            streams.forEach { stream ->
                Text("${stream.direction}: volume ${stream.volume}%, latency ${stream.latencyMs} ms")
                // The slider spans 0 to 100 and rounds each move, so 42.6 sends 43.
                Slider(stream.volume.toFloat(), { setVolume(stream.id, it.roundToInt()) }, valueRange = 0f..100f)
                Row {
                    // Passes the checkbox's new state, so clicking an unmuted stream sends true.
                    Checkbox(stream.muted, { setMuted(stream.id, it) })
                    Text("Muted")
                    // Computed from the latency as last shown: at 120 ms the buttons send 110 or
                    // 130.
                    Button({ setLatency(stream.id, stream.latencyMs - 10) }) { Text("-10 ms") }
                    Button({ setLatency(stream.id, stream.latencyMs + 10) }) { Text("+10 ms") }
                    Button({ stop(stream.id) }) { Text("Stop") }
                }
            }
            Row {
                Button({ share() }) { Text("Share") }
                Button({ remove() }) { Text("Remove") }
            }
        }
    }
}
