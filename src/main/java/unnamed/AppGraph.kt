/*
 * Indexes the builder's factories by name once, at construction.
 */
package unnamed

/**
 * The app's screens. A screen is reachable when a module and a factory carry its name; any other
 * name gets the fallback's screen.
 */
class AppGraph(builder: AppGraphBuilder) {
    /**
     * Only factories with a module of the same name are kept. With two factories of one name,
     * associateBy keeps the last.
     */
    private val factories = builder.factories
        .filter { factory -> builder.modules.any { it.name == factory.name } }
        .associateBy { it.name }
    /**
     * A name without a kept factory goes to the fallback's create, called with that name.
     */
    private val fallback = builder.fallback

    /** A new screen [name] built from [args]. */
    fun create(name: String, args: Any?, context: ScreenContext): Screen =
        factories[name]?.create(args, context) ?: fallback.create(name)
}
