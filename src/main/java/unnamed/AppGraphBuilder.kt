/*
 * Filled before AppGraph is built. fallback must be set first, or reading it throws
 * UninitializedPropertyAccessException.
 */
package unnamed

/** Collects the screen modules, factories and fallback that [AppGraph] is built from. */
class AppGraphBuilder {
    @JvmField
    val modules = mutableListOf<ScreenModule>()

    @JvmField
    val factories = mutableListOf<ScreenFactory>()

    lateinit var fallback: FallbackHandler
}
