/*
 * Pairs a stream's capture and playback devices; combine is a plain factory equal to the
 * constructor.
 */
package unnamed

/** A stream's local devices: the one it records from and the one it plays to; null for the system default. */
data class AudioPipe(val input: AudioDeviceRef?, val output: AudioDeviceRef?) {
    companion object {
        fun combine(input: AudioDeviceRef?, output: AudioDeviceRef?): AudioPipe = AudioPipe(input, output)
    }
}
