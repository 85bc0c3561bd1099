/*
 * Collects the owner store's source flow into a ListCollectCoroutine built from the request holder
 * and that same store.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

internal class ProfileWriter(
    private val owner: ProfileOwner,
    private val request: RequestHolder,
) {

    suspend fun write(scope: CoroutineScope) {
        val store = owner.store
        val currentRequest = request
        store.source
            .flow()
            .collect(ListCollectCoroutine(currentRequest, store))
    }
}
