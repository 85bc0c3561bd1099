/*
 * Ignores args; each create builds a fresh screen from the context.
 */
package unnamed

/** Builds a new Window screen. */
class WindowScreenFactory(private val build: (ScreenContext) -> WindowScreen) : ScreenFactory("Window") {
    override fun create(args: Any?, context: ScreenContext): Screen = build(context)
}
