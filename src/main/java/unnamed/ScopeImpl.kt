package unnamed

import kotlin.coroutines.CoroutineContext

/** A scope that [Scopes.create] makes; it is the app scope under each of its names. */
class ScopeImpl(context: CoroutineContext) : AudioEndpoint(context)
