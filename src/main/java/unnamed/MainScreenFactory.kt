/*
 * Builds each Main screen by passing only the screen context to the supplied builder; the args
 * given to create are dropped.
 */
package unnamed

/** Puts the Main screen into the app graph. */
class MainModule : ScreenModule("Main")

/** Builds a new Main screen. */
class MainScreenFactory(private val build: (ScreenContext) -> MainScreen) : ScreenFactory("Main") {
    override fun create(args: Any?, context: ScreenContext): Screen = build(context)
}
