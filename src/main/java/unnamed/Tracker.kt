/*
 * Picks which lazy dispatcher a store uses, and prefers a given provider's dispatcher over its
 * own. Neither Lazy is forced here.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/**
 * A [DispatcherProvider] as AppComponent names it. [lazyContext] is the dispatcher a store built
 * with it adds to its scope: [source]'s when one is given, else this provider's own.
 */
open class Tracker(source: DispatcherProvider?) : DispatcherProvider() {
    constructor() : this(null)

    /**
     * The inherited dispatcher is ready here because the superclass constructor runs before this
     * initializer.
     */
    @JvmField
    val lazyContext: Lazy<CoroutineDispatcher> = source?.dispatcher ?: dispatcher
}
