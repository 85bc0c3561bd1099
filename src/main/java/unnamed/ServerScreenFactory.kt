/*
 * Ignores args and builds each screen from the given context through build.
 */
package unnamed

/** Builds a new Server screen. */
class ServerScreenFactory(private val build: (ScreenContext) -> ServerScreen) : ScreenFactory("Server") {
    override fun create(args: Any?, context: ScreenContext): Screen = build(context)
}
