package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import kotlinx.coroutines.flow.Flow

/** Starts and stops the stream that captures a device's audio ([Headers.Input]). */
class CaptureScreen(
    link: ConnectionStreamLink,
    private val controller: StreamController,
    private val callback: CaptureCallback,
    args: CaptureScreenArgs,
    context: ScreenContext,
) : Screen() {
    private val deviceId = args.deviceId
    val stream: Flow<AudioStream?> = link.stream(deviceId, Headers.Input)

    fun start() = attempt { controller.start(deviceId, Headers.Input).also(callback::onStarted) }

    fun stop() = attempt { controller.stop(AudioStream.idOf(deviceId, Headers.Input)) }

    @Composable
    override fun Content() {
        val stream by stream.collectAsState(null)
        Column {
            ErrorText()
            if (stream == null) Button({ start() }) { Text("Start") } else Button({ stop() }) { Text("Stop") }
        }
    }
}
