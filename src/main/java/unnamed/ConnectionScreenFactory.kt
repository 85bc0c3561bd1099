/*
 * Each create call passes only the context to build; args are ignored.
 */
package unnamed

/** Builds a new Connection screen. */
class ConnectionScreenFactory(private val build: (ScreenContext) -> ConnectionScreen) : ScreenFactory("Connection") {
    override fun create(args: Any?, context: ScreenContext): Screen = build(context)
}
