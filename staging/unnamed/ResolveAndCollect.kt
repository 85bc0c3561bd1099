package unnamed

import kotlinx.coroutines.flow.Flow

suspend fun resolveAndCollect(
    request: ResolveRequest?,
    observer: Observer,
    handler: SessionHandler,
    owner: ResolverOwner
) {
    // A null request resolves and collects nothing.
    if (request == null) return
    val flow: Flow<*> = owner.resolver.resolve(request)
    FlowBuilder.collect(flow, ResolvedItemCollector(null, observer, handler, owner))
}
