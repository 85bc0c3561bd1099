/*
 * Lets the user pick one input and one output device, or none, with each direction's available
 * devices shown as radio buttons. Choices go through DeviceFactory.select, which replaces the
 * direction's stored entry.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Chooses the input and the output audio device. */
class DeviceSelectionScreen(private val devices: DeviceFactory, private val context: ScreenContext) : Screen() {
    /**
     * Built once per screen, with one flow per direction.
     */
    val available = Headers.entries.associateWith { devices.available(it) }
    val selected = Headers.entries.associateWith { devices.selected(it) }

    /**
     * Launched in the screen's scope, so the click returns at once with the Job.
     */
    fun select(direction: Headers, device: Device?): Job = context.scope.launch { attempt { devices.select(direction, device) } }

    /** The screen a direction's heading opens: the Selection of that direction alone. */
    fun opens(direction: Headers) = mapOf(direction.name to Destination("Selection", SelectionScreenArgs(direction)))

    @Composable
    override fun Content() {
        Column {
            ErrorText()
            Headers.entries.forEach { direction ->
                context.OpenButtons(opens(direction))
                // Starts as null, so "None" shows as chosen until the store emits.
                val chosen = selected.getValue(direction).collectAsState(null).value
                Row {
                    RadioButton(chosen == null, { select(direction, null) })
                    Text("None")
                }
                available.getValue(direction).collectAsState().value.forEach { device ->
                    Row {
                        // Compared by id, so a renamed device still shows as chosen.
                        RadioButton(device.id == chosen?.id, { select(direction, device) })
                        Text(device.name)
                    }
                }
            }
        }
    }
}
