/*
 * Lists the host's devices and opens a capture or playback line for a device id and format.
 */
package unnamed

/** The host's audio devices: the device layer lists them and opens them through this. */
interface AudioDeviceHost {
    fun devices(): List<AudioDeviceInfo>

    fun openInput(id: String, format: AudioFormat): CaptureLine

    fun openOutput(id: String, format: AudioFormat): PlaybackLine
}
