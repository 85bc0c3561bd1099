package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.isActive

/**
 * Awaits a TimedResult in Main mode and passes the time of its first item to onValue, repeating
 * while the context is active. An empty item list makes first() throw.
 */
class MainThreadEmitter(
    private val context: CoroutineContext,
    private val onValue: (TimeValue) -> Unit
) {
    suspend fun run(scope: CollectionScope) {
        while (context.isActive) {
            val result = scope.awaitResult(CompletionMode.Main) as TimedResult
            val time = ((result.items as List<*>).first() as ItemTime).time
            onValue(TimeValue(time))
        }
    }
}
