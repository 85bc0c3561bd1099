/*
 * Factory that ignores args; each create builds a new screen from the context.
 */
package unnamed

/** Builds a new Logs screen. */
class LogsScreenFactory(private val build: (ScreenContext) -> LogsScreen) : ScreenFactory("Logs") {
    override fun create(args: Any?, context: ScreenContext): Screen = build(context)
}
