/*
 * Bridges ScopedComponent's cache to getSingletons, so an implementer supplies only that method.
 */
package unnamed

/** A [ScopedComponent] that hands out its cache as [getSingletons]. */
interface HasSingletons : ScopedComponent {
    fun getSingletons(): Singletons

    override val cache: Singletons
        get() = getSingletons()
}
