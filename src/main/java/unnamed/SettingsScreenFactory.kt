/*
 * Builds each Settings screen from the context alone.
 */
package unnamed

/** Builds a new Settings screen. */
class SettingsScreenFactory(private val build: (ScreenContext) -> SettingsScreen) : ScreenFactory("Settings") {
    override fun create(args: Any?, context: ScreenContext): Screen = build(context)
}
