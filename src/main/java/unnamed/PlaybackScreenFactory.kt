/*
 * Casts the untyped args to PlaybackScreenArgs and passes them, with the context, to build; args
 * of any other type fail the cast.
 */
package unnamed

/** Builds a new Playback screen. */
class PlaybackScreenFactory(private val build: (PlaybackScreenArgs, ScreenContext) -> PlaybackScreen) : ScreenFactory("Playback") {
    override fun create(args: Any?, context: ScreenContext): Screen = build(args as PlaybackScreenArgs, context)
}
