package unnamed

import kotlin.coroutines.Continuation

class CompletionCoroutine(
    val owner: Any, completion: Continuation<Any?>? = null
) : suspend () -> Unit {

    override suspend fun invoke() {
        // Nothing to run; this step completes at once.
    }
}
