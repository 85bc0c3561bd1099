package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

private typealias add = Flow<Any?>

class FlowCollectCoroutine2(
    val source: add,
    val owner: OwnerHolder,
) {
    suspend fun invokeSuspend(scope: CoroutineScope) {
        // Collection of source is delegated to collectLatest with a CollectWithFallback bound to
        // owner.
        (source as Flow<*>).collectLatest(CollectWithFallback(owner, null))
    }
}
