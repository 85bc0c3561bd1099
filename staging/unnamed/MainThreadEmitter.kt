package unnamed

import kotlin.coroutines.CoroutineContext

class MainThreadEmitter(
    private val context: CoroutineContext,
    private val onValue: (TimeValue) -> Unit
) {
    suspend fun run(scope: CollectionScope) {
        // Reports only the first item's time from each result, and stops once the context is
        // inactive.
        while (ActiveCheck.isActive(context)) {
            val result = scope.awaitResult(CompletionMode.Main) as TimedResult
            val time = (ListUtils.first(result.items as List<*>) as ItemTime).time
            onValue(TimeValue(time))
        }
    }
}
