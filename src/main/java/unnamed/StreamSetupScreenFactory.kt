/*
 * Creates a StreamSetup screen by passing the args, cast to StreamSetupScreenArgs, and then the
 * context to the build function, in that order.
 */
package unnamed

/** Builds a new StreamSetup screen. */
class StreamSetupScreenFactory(private val build: (StreamSetupScreenArgs, ScreenContext) -> StreamSetupScreen) : ScreenFactory("StreamSetup") {
    override fun create(args: Any?, context: ScreenContext): Screen = build(args as StreamSetupScreenArgs, context)
}
