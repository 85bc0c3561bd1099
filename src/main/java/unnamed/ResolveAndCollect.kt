/*
 * Resolves the request into a flow through the owner's resolver and collects it with a
 * ResolvedItemCollector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

suspend fun resolveAndCollect(
    request: ResolveRequest?,
    observer: Observer,
    handler: SessionHandler,
    owner: ResolverOwner
) {
    // A null request resolves and collects nothing.
    if (request == null) return
    val flow: Flow<*> = owner.resolver.resolve(request)
    flow.collect(ResolvedItemCollector(null, observer, handler, owner))
}
