/*
 * Creates a StreamSelection screen by handing the context and the args, cast to
 * StreamSelectionScreenArgs, to the injected build function.
 */
package unnamed

/** Builds a new StreamSelection screen. */
class StreamSelectionScreenFactory(private val build: (ScreenContext, StreamSelectionScreenArgs) -> StreamSelectionScreen) : ScreenFactory("StreamSelection") {
    override fun create(args: Any?, context: ScreenContext): Screen = build(context, args as StreamSelectionScreenArgs)
}
