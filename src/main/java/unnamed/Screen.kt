/*
 * Base for screens. Subclasses draw Content and wrap user actions in attempt, which stores a
 * failure's message in the error flow; ErrorText shows that message, and attempt returns null for
 * a failed action.
 */
package unnamed

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import kotlinx.coroutines.flow.MutableStateFlow

/** A screen of the app graph: a presenter whose state and actions [Content] shows in the window. */
abstract class Screen {
    /** Why the last action failed; the next action that succeeds clears it. */
    val error = MutableStateFlow<String?>(null)

    /** Runs a user action and keeps its failure for the screen to show. */
    protected inline fun <T> attempt(action: () -> T): T? =
        runCatching(action).onSuccess { error.value = null }.onFailure { error.value = it.message }.getOrNull()

    @Composable
    abstract fun Content()

    @Composable
    protected fun ErrorText() {
        // Shows nothing while there is no error, and also when the failure carried a null message.
        error.collectAsState().value?.let { Text(it) }
    }
}
