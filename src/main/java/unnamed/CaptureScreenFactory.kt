/*
 * The "Capture" factory; it builds screens through the given lambda.
 */
package unnamed

/** Builds a new Capture screen. */
class CaptureScreenFactory(private val build: (CaptureScreenArgs, ScreenContext) -> CaptureScreen) : ScreenFactory("Capture") {
    /**
     * args must be CaptureScreenArgs; anything else throws ClassCastException.
     */
    override fun create(args: Any?, context: ScreenContext): Screen = build(args as CaptureScreenArgs, context)
}
