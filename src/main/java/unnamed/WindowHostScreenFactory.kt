/*
 * Casts args to WindowHostScreenArgs, so any other argument type makes create fail with a
 * ClassCastException.
 */
package unnamed

/** Builds a new WindowHost screen. */
class WindowHostScreenFactory(private val build: (WindowHostScreenArgs, ScreenContext) -> WindowHostScreen) : ScreenFactory("WindowHost") {
    override fun create(args: Any?, context: ScreenContext): Screen = build(args as WindowHostScreenArgs, context)
}
