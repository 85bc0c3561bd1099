/*
 * Builds a new ConnectionStatus screen from the context through the build lambda, ignoring args.
 */
package unnamed

/** Builds a new ConnectionStatus screen. */
class ConnectionStatusScreenFactory(private val build: (ScreenContext) -> ConnectionStatusScreen) : ScreenFactory("ConnectionStatus") {
    override fun create(args: Any?, context: ScreenContext): Screen = build(context)
}
