/*
 * Describes one stream's device, direction, format, volume, mute and latency, with 48 kHz 16-bit
 * stereo and 100 ms as defaults.
 */
package unnamed

/**
 * An audio stream between a device and this computer: [Headers.Input] captures audio, [Headers.Output]
 * plays it. A device runs at most one stream per direction, so the two name the stream ([id]).
 */
data class AudioStream(
    val deviceId: String,
    val direction: Headers,
    val format: AudioFormat = DEFAULT_FORMAT,
    val volume: Int = 100,
    val muted: Boolean = false,
    val latencyMs: Int = DEFAULT_LATENCY_MS,
) {
    val id: String get() = idOf(deviceId, direction)

    companion object {
        val DEFAULT_FORMAT = AudioFormat(48000, 16, 2)
        const val DEFAULT_LATENCY_MS = 100

        // Joins the device id and direction with a slash, so the same device's input and output
        // streams get different ids.
        fun idOf(deviceId: String, direction: Headers): String = "$deviceId/$direction"
    }
}
