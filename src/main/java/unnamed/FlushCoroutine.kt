/*
 * Coroutine body that flushes the handler in handlerHolder and ignores the scope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class FlushCoroutine(
    val handlerHolder: HandlerHolder
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        handlerHolder.handler.flush()
    }
}
