/*
 * Builds the details screen from its args. Anything other than a StreamDetailsScreenArgs,
 * including null, makes the cast throw.
 */
package unnamed

/** Builds a new StreamDetails screen. */
class StreamDetailsScreenFactory(private val build: (StreamDetailsScreenArgs, ScreenContext) -> StreamDetailsScreen) : ScreenFactory("StreamDetails") {
    override fun create(args: Any?, context: ScreenContext): Screen = build(args as StreamDetailsScreenArgs, context)
}
