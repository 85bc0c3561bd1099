package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Запускает [block] в новой корутине и передаёт ему [ScopedPipe] для [channel] с контекстом этой
 * корутины.
 */
fun CoroutineScope.scoped(
    channel: Pipe,
    block: suspend (ScopedPipe) -> Unit
) {
    launch {
        // coroutineContext here belongs to the launched coroutine, not the caller's scope.
        block(ScopedPipe(channel, coroutineContext))
    }
}
