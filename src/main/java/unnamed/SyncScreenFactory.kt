/*
 * Builds a Sync screen from the context alone; any args passed in are ignored.
 */
package unnamed

/** Builds a new Sync screen. */
class SyncScreenFactory(private val build: (ScreenContext) -> SyncScreen) : ScreenFactory("Sync") {
    override fun create(args: Any?, context: ScreenContext): Screen = build(context)
}
