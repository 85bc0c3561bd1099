/*
 * Swaps the Value held in the Compose state for a new one stamped with timestamp. Any earlier
 * Value is first sent to the channel, if there is one, wrapped in MessageWrapper, and then the new
 * Value is sent.
 */
package unnamed

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.channels.SendChannel

internal class StateUpdateCoroutine(private val state: MutableState<Any?>, private val timestamp: Long, private val handler: SendChannel<Any?>?) {
    suspend fun execute() {
        val lastSnapshot = state.value as Value?
        if (lastSnapshot != null) {
            handler?.send(MessageWrapper(lastSnapshot))
            state.value = null
        }

        val newSnapshot = Value(timestamp)
        handler?.send(newSnapshot)
        state.value = newSnapshot
    }
}
