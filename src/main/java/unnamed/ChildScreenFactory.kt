/*
 * Takes the last log lines once, when the screen is built.
 */
package unnamed

/** Builds the Report screen's log part from the log as it is when the screen opens. */
class ChildScreenFactory(private val component: ScopedComponent) {
    /**
     * Yields fewer than 200 lines when the log is shorter; lines logged later are not added.
     */
    fun create(context: ScreenContext): ChildScreen = ChildScreen(Logger.lines().takeLast(LOG_LINES))

    private companion object {
        const val LOG_LINES = 200
    }
}
