/*
 * Lets the user pick a new format for a running stream and applies it through StreamController
 * once OptionsValidator accepts it. The format shown follows the running stream's flow.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.flow.Flow

/** Changes the format of a running stream; options the validator rejects are not applied. */
class StreamOptionsScreen(
    link: ConnectionStreamLink,
    private val controller: StreamController,
    settings: Dispatcher,
    private val validator: OptionsValidator,
    private val callback: StreamOptionsCallback,
    args: StreamOptionsScreenArgs,
    context: ScreenContext,
) : Screen() {
    private val streamId = args.streamId
    val stream: Flow<AudioStream?> = controller.stream(streamId)

    fun apply(format: AudioFormat) = attempt {
        // A non-null validator result is its message. Throwing it inside attempt stops before
        // configure runs, so the callback is not told.
        validator.validate(format)?.let { throw IllegalArgumentException(it) }
        // The callback is told only after configure has returned.
        controller.configure(streamId, format).also(callback::onApplied)
    }

    @Composable
    override fun Content() {
        val stream by stream.collectAsState(null)
        Column {
            ErrorText()
            val current = stream ?: return@Column Text("The stream has ended")
            // Keyed on the running format, so the picked format resets whenever that format
            // changes, for example after a successful apply or a change made elsewhere.
            var format by remember(current.format) { mutableStateOf(current.format) }
            FormatChoice(format) { format = it }
            Button({ apply(format) }) { Text("Apply") }
        }
    }
}
