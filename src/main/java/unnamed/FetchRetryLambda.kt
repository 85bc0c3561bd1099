/*
 * Suspends by invoking a new ReadStringLambda over the same store with a null second argument and
 * passing it the current continuation directly.
 */
package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal class FetchRetryLambda(
    private val request: ReadStringLambda
) {
    suspend operator fun invoke(): Any? = suspendCoroutineUninterceptedOrReturn {
        ReadStringLambda(request.store, null)
            .invoke(it)
    }
}
