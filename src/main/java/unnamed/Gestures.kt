package unnamed

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive

/** Work a long press starts; it may raise the pressed flag it is given. */
fun interface PressWorker {
    suspend fun run(pressed: MutableStateFlow<Boolean>)
}

/**
 * Runs a gesture [block] again and again while [context] is active, waiting after each run until
 * all pointers are up (Compose's awaitEachGesture). A cancelled gesture only ends the loop when
 * the context is no longer active.
 */
class ScopeBuilderBlock(
    private val context: CoroutineContext,
    private val block: Function2<Any?, Any?, Any?>,
    completion: Continuation<*>?,
) : suspend (AwaitPointerEventScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: AwaitPointerEventScope) {
        val gesture = block as suspend AwaitPointerEventScope.() -> Unit
        while (context.isActive) {
            try {
                gesture(scope)
                awaitReady(scope as CollectionScope, CompletionMode.Main)
            } catch (e: CancellationException) {
                if (!context.isActive) throw e
                awaitReady(scope as CollectionScope, CompletionMode.Main)
            }
        }
    }
}
