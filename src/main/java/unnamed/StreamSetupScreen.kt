/*
 * Lets the user pick an audio format for one direction of a device's stream and apply it. The
 * chosen format lives in a MutableStateFlow that starts at AudioStream.DEFAULT_FORMAT, and the
 * heading reads the device from the device flow. Apply first has the starter accept the device,
 * then configures the stream with the format chosen at that moment.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** Sets up a device's stream of one direction: pick a format, then run the stream in it. */
class StreamSetupScreen(
    private val configurator: StreamConfigurator,
    devices: DeviceUseCaseImpl,
    private val starter: StreamStarter,
    private val args: StreamSetupScreenArgs,
) : Screen() {
    val device: Flow<Device?> = devices.device(args.deviceId)
    val format = MutableStateFlow(AudioStream.DEFAULT_FORMAT)

    /**
     * The order matters: starter.require throws before configure runs when the device is unknown
     * or filtered out, so nothing is configured for a rejected device.
     */
    fun apply() = attempt {
        starter.require(args.deviceId)
        configurator.configure(args.deviceId, args.direction, format.value)
    }

    @Composable
    override fun Content() {
        // Stays null until the device flow emits; until then the heading shows "an unknown
        // device".
        val device by device.collectAsState(null)
        val format by format.collectAsState()
        Column {
            ErrorText()
            Text("${args.direction} stream of ${device?.name ?: "an unknown device"}")
            // this@StreamSetupScreen is needed because the local delegated format shadows the
            // screen's state flow of the same name.
            FormatChoice(format) { this@StreamSetupScreen.format.value = it }
            Button({ apply() }) { Text("Apply") }
        }
    }
}
