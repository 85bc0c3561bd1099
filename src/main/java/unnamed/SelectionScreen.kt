/*
 * Shows one direction's available devices as radio buttons and marks the selected one. Tapping a
 * button launches a selection in the screen's scope. A failure appears through ErrorText.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** Chooses the audio device of one direction. */
class SelectionScreen(
    private val devices: DeviceFactory,
    holder: SelectionHolder,
    private val context: ScreenContext,
    args: SelectionScreenArgs,
) : Screen() {
    val direction = args.direction
    val available: StateFlow<List<Device>> = holder.available(direction)
    val selected: Flow<Device?> = devices.selected(direction)

    /**
     * Runs in the screen context's scope; attempt turns a thrown failure into the screen's error
     * text instead of letting it fail the coroutine.
     */
    fun select(device: Device): Job = context.scope.launch { attempt { devices.select(direction, device) } }

    @Composable
    override fun Content() {
        val available by available.collectAsState()
        // selected is a plain Flow, so it starts as null, and no button is marked until its first
        // value arrives.
        val chosen by selected.collectAsState(null)
        Column {
            ErrorText()
            Text(direction.name)
            available.forEach { device ->
                Row {
                    // Devices are compared by id, so a chosen device that is a different instance
                    // with the same id still marks its row.
                    RadioButton(device.id == chosen?.id, { select(device) })
                    Text(device.name)
                }
            }
        }
    }
}
