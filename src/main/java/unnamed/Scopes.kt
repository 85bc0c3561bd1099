package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope

/** Runs a block in a child scope that ends when all it started ended, and cancels scopes. */
object Scopes {
    suspend fun run(block: suspend (CoroutineScope) -> Unit) = coroutineScope { block(this) }

    fun cancel(scope: CoroutineScope, message: String) = scope.cancel(message)
}
