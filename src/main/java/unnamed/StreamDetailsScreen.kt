/*
 * Shows one stream's direction, device, format, volume and latency from StreamController's flow,
 * and offers a stop button. The flow yields null while the stream is not running, so the content
 * then shows the ended message.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import kotlinx.coroutines.flow.Flow

/** Shows a stream and stops it. */
class StreamDetailsScreen(private val controller: StreamController, args: StreamDetailsScreenArgs, context: ScreenContext) : Screen() {
    private val streamId = args.streamId
    val stream: Flow<AudioStream?> = controller.stream(streamId)

    /**
     * Stopping a stream that no longer runs removes nothing and reports nothing.
     */
    fun stop() = attempt { controller.stop(streamId) }

    @Composable
    override fun Content() {
        // Starts at null, so the ended message shows until the flow's first emission.
        val stream by stream.collectAsState(null)
        Column {
            ErrorText()
            val shown = stream ?: return@Column Text("The stream has ended")
            Text("${shown.direction} of ${shown.deviceId}")
            Text("${shown.format.sampleRate} Hz, ${shown.format.bits} bits, ${shown.format.channels} channels")
            // For example, volume 80, muted and latency 40 give "Volume 80%, muted, latency 40
            // ms".
            Text("Volume ${shown.volume}%${if (shown.muted) ", muted" else ""}, latency ${shown.latencyMs} ms")
            Button({ stop() }) { Text("Stop") }
        }
    }
}
