/*
 * Keeps a loader provider and resolves class names through ClassLoaderResolver, passing the host
 * itself along.
 */
package unnamed

/** Resolves classes by name; [loader] is read from [provider] each time it is asked for. */
class ResolverHost(private val provider: () -> ClassLoader?) {
    /**
     * Not cached. A provider that returns a different loader later changes which loader is used.
     */
    val loader: ClassLoader? get() = provider()

    /** Puts the class [className] from [loader], or else from this host's loader, in [target]. */
    suspend fun resolveClass(loader: ClassLoader, className: String, target: ResolveTarget) {
        // The resolver is built and invoked at once; nothing is kept between calls.
        ClassLoaderResolver(loader, className, target, this)()
    }
}
