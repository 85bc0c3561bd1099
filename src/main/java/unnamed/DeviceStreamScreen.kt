/*
 * Gives a screen a single Start or Stop button for one device's stream in one direction. The
 * button is chosen from the flow that link supplies. Start and stop go through controller, so the
 * button changes only when link's flow emits.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import kotlinx.coroutines.flow.Flow

/** Starts and stops the stream of [deviceId] in [direction]; [onStarted] hears of each stream started. */
abstract class DeviceStreamScreen(
    link: ConnectionStreamLink,
    private val controller: StreamController,
    private val deviceId: String,
    private val direction: Headers,
    private val onStarted: (AudioStream) -> Unit,
) : Screen() {
    /**
     * Content shows Start while this is null and Stop otherwise.
     */
    val stream: Flow<AudioStream?> = link.stream(deviceId, direction)

    /**
     * onStarted gets the stream that start returned, and only once start has returned it.
     */
    fun start() = attempt { controller.start(deviceId, direction).also(onStarted) }

    /**
     * Stops by the id that AudioStream.idOf builds from the same device and direction, not by the
     * collected stream.
     */
    fun stop() = attempt { controller.stop(AudioStream.idOf(deviceId, direction)) }

    @Composable
    override fun Content() {
        // Null until the flow's first value, so Start shows first.
        val stream by stream.collectAsState(null)
        Column {
            ErrorText()
            Text("$direction stream of $deviceId")
            if (stream == null) Button({ start() }) { Text("Start") } else Button({ stop() }) { Text("Stop") }
        }
    }
}
