/*
 * Builds the selection screen from the context alone; args are ignored.
 */
package unnamed

/** Builds a new DeviceSelection screen. */
class DeviceSelectionScreenFactory(private val build: (ScreenContext) -> DeviceSelectionScreen) : ScreenFactory("DeviceSelection") {
    override fun create(args: Any?, context: ScreenContext): Screen = build(context)
}
