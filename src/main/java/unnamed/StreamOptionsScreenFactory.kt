/*
 * Builds the options screen from its args. Anything other than a StreamOptionsScreenArgs,
 * including null, makes the cast throw.
 */
package unnamed

/** Builds a new StreamOptions screen. */
class StreamOptionsScreenFactory(private val build: (StreamOptionsScreenArgs, ScreenContext) -> StreamOptionsScreen) : ScreenFactory("StreamOptions") {
    override fun create(args: Any?, context: ScreenContext): Screen = build(args as StreamOptionsScreenArgs, context)
}
