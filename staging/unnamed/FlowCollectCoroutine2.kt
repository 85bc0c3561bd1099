package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class FlowCollectCoroutine2(
    val source: add,
    val owner: OwnerHolder,
) {
    suspend fun invokeSuspend(scope: CoroutineScope) {
        // Collection of source is delegated to c84.a with a CollectWithFallback bound to owner.
        c84.a(source as Flow<*>, CollectWithFallback(owner, null))
    }
}
