/*
 * Coroutine body that passes the store and action to RetryHelper.execute and ignores the scope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class RetryCoroutine(
    val store: StoreHandle,
    val action: () -> Any?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        RetryHelper.execute(store, action)
    }
}
