/*
 * Registers the "Report" screen and builds a new one for each request.
 */
package unnamed

/** Builds a new Report screen. */
internal class ReportScreenFactory(private val build: (ScreenContext) -> ReportScreen) : ScreenFactory("Report") {
    /**
     * Ignores args; only the context goes to the builder.
     */
    override fun create(args: Any?, context: ScreenContext): Screen = build(context)
}
