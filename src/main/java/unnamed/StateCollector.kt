package unnamed

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import androidx.compose.ui.input.pointer.PointerType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Waits for a touch or stylus press. If the press outlasts the long-press timeout, the worker is
 * started and the pointer is followed until it goes up; the pressed flag is cleared at the end.
 */
class StateCollector(
    private val collection: CoroutineScope,
    private val worker: PressWorker
) {

    suspend fun AwaitPointerEventScope.call() {
        val scope = MutableStateFlow(false)
        val original = viewConfiguration.longPressTimeoutMillis
        // The Initial pass sees each event before child handlers do.
        val start = PointerEventPass.Initial
        val down = awaitFirstDown(pass = start)
        // Presses from a mouse or other pointer types are ignored.
        if (down.type == PointerType.Touch || down.type == PointerType.Stylus) {
            try {
                // An up or cancel before the timeout returns normally, and the worker is never
                // started.
                withTimeout(original) { waitForUpOrCancellation(start) }
            } catch (e: PointerEventTimeoutCancellationException) {
                // UNDISPATCHED runs the worker immediately until its first suspension, before
                // waiting for the pointer to go up.
                collection.launch(start = CoroutineStart.UNDISPATCHED) { worker.run(scope) }
                // Consuming the up keeps other handlers from treating the long press as a click.
                waitForUpOrCancellation(start)?.consume()
            } finally {
                // This clears the flag on every exit, including cancellation.
                scope.value = false
            }
        }
    }

}
