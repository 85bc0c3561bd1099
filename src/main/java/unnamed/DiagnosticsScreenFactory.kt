/*
 * Makes a Diagnostics screen through build.
 */
package unnamed

/** Builds a new Diagnostics screen. */
class DiagnosticsScreenFactory(private val build: (ScreenContext) -> DiagnosticsScreen) : ScreenFactory("Diagnostics") {
    /**
     * args are not passed on; only context is.
     */
    override fun create(args: Any?, context: ScreenContext): Screen = build(context)
}
