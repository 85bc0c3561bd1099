/*
 * Creates DispatcherProvider instances.
 */
package unnamed

/** Makes AppComponent2's dispatcher providers: a new one on each call. */
object DispatcherProviderFactory {
    /**
     * Each call returns a new provider, whatever component is passed.
     */
    @JvmStatic
    fun create(@Suppress("UNUSED_PARAMETER") component: ScopedComponent): DispatcherProvider = DispatcherProvider()
}
