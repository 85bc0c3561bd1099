/*
 * Lists one device's streams as radio buttons, keeps the picked one in selected and reports each
 * pick to the callback.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/** Picks one of a device's streams. */
class StreamSelectionScreen(
    controller: StreamController,
    private val callback: StreamSelectionCallback,
    pair: StreamPair,
    context: ScreenContext,
    args: StreamSelectionScreenArgs,
) : Screen() {
    /**
     * Filtered to args.deviceId again on every change to the pair's streams.
     */
    val streams: Flow<List<AudioStream>> = pair.streams.map { list -> list.filter { it.deviceId == args.deviceId } }
    val selected = MutableStateFlow<AudioStream?>(null)

    fun select(stream: AudioStream) {
        selected.value = stream
        callback.onSelected(stream)
    }

    @Composable
    override fun Content() {
        // Starts empty until the flow's first emission.
        val streams by streams.collectAsState(emptyList())
        val selected by selected.collectAsState()
        Column {
            streams.forEach { stream ->
                Row {
                    // Compared by id rather than equality, so the button stays checked when a new
                    // copy of the stream arrives with another format or volume.
                    RadioButton(stream.id == selected?.id, { select(stream) })
                    Text(stream.direction.name)
                }
            }
        }
    }
}
