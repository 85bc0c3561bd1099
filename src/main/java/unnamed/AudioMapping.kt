/*
 * Maps capture modes to mic modes by position: the nth entry becomes the nth.
 */
package unnamed

/** Maps the settings' names to the phone's. */
object AudioMapping {
    fun toDevice(mode: CaptureMode): MicMode = MicMode.entries[mode.ordinal]
}
