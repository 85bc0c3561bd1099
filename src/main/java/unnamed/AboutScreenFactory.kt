/*
 * Registers under the name About. create casts the args to AboutScreenArgs, which throws
 * ClassCastException for any other type.
 */
package unnamed

/** Builds a new About screen. */
class AboutScreenFactory(private val build: (AboutScreenArgs, ScreenContext) -> AboutScreen) : ScreenFactory("About") {
    override fun create(args: Any?, context: ScreenContext): Screen = build(args as AboutScreenArgs, context)
}
