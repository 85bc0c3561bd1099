/*
 * Names the request and observer types used when resolving items. The collector forwards each
 * resolved item, unchanged and in emit order, to the observer's onState.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

// What resolveAndCollect resolves through and hands the resolved items to.

typealias ResolveRequest = ResolveTarget

typealias Observer = StateObserver

/** Holds the resolver that its requests are resolved through. */
interface ResolverOwner {
    val resolver: CachedResolver
}

/** Tells [observer] each item resolved for [handler]'s session through [owner]'s resolver. */
@Suppress("UNUSED_PARAMETER")
class ResolvedItemCollector(
    completion: Any?,
    private val observer: Observer,
    handler: SessionHandler,
    owner: ResolverOwner,
) : FlowCollector<Any?> {
    /**
     * Nothing is filtered or transformed; null items reach the observer too.
     */
    override suspend fun emit(value: Any?) = observer.onState(value)
}
