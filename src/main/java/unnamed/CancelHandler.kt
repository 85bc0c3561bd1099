/*
 * A suspending handler of one input, with a variant that returns failures as a Result through
 * SafeInvoker.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

fun interface CancelHandler {
    suspend fun handle(input: Any?)

    /** Handles [input]; a failure, cancellation included, comes back as the result instead of being thrown. */
    suspend fun handleSafely(scope: CoroutineScope, input: Any?): Result<Unit> = SafeInvoker(scope, this, input).run()
}
