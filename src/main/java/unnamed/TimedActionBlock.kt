/*
 * Runs a TimedAction as a suspend block on a scope; the scope is not passed on to the action.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class TimedActionBlock(private val action: TimedAction) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = action.run()
}
