/*
 * Ignores args and builds the Preferences screen from the context alone.
 */
package unnamed

/** Builds a new Preferences screen. */
class PreferencesScreenFactory(private val build: (ScreenContext) -> PreferencesScreen) : ScreenFactory("Preferences") {
    override fun create(args: Any?, context: ScreenContext): Screen = build(context)
}
