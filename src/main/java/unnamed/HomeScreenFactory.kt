/*
 * Creates a Home screen per request by passing the screen context to the injected builder.
 */
package unnamed

/** Builds a new Home screen. */
class HomeScreenFactory(private val build: (ScreenContext) -> HomeScreen) : ScreenFactory("Home") {
    override fun create(args: Any?, context: ScreenContext): Screen = build(context)
}
