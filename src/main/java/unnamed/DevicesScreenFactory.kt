/*
 * Makes a Devices screen through build.
 */
package unnamed

/** Builds a new Devices screen. */
class DevicesScreenFactory(private val build: (DevicesScreenArgs, ScreenContext) -> DevicesScreen) : ScreenFactory("Devices") {
    /**
     * Null or any other type fails the cast.
     */
    override fun create(args: Any?, context: ScreenContext): Screen = build(args as DevicesScreenArgs, context)
}
