/*
 * Builds Selection screens through the given function; args must be SelectionScreenArgs, or the
 * cast throws ClassCastException.
 */
package unnamed

/** Builds a new Selection screen. */
class SelectionScreenFactory(private val build: (ScreenContext, SelectionScreenArgs) -> SelectionScreen) : ScreenFactory("Selection") {
    override fun create(args: Any?, context: ScreenContext): Screen = build(context, args as SelectionScreenArgs)
}
