/*
 * Runs the action with a ScopedState that pairs the provided values with the calling scope's
 * coroutine context as its parent.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ScopedAction(

    private val action: suspend (ScopedState) -> Unit,
    private val transform: ProvidedValues,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val delegatedStateLayer = ScopedState(
            providedValues = transform,
            parentScope = scope.coroutineContext
        )
        action(delegatedStateLayer)
    }
}
