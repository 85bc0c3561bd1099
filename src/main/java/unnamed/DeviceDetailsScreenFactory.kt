/*
 * Builds the details screen through build; args must be a DeviceDetailsScreenArgs, or the cast
 * throws.
 */
package unnamed

/** Builds a new DeviceDetails screen. */
class DeviceDetailsScreenFactory(private val build: (DeviceDetailsScreenArgs, ScreenContext) -> DeviceDetailsScreen) : ScreenFactory("DeviceDetails") {
    override fun create(args: Any?, context: ScreenContext): Screen = build(args as DeviceDetailsScreenArgs, context)
}
