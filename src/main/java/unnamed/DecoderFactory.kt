/*
 * Returns a bytes-to-samples decoder for each codec name; any other name throws.
 */
package unnamed

/** Makes the decoder for an audio codec; "pcm16" is 16-bit signed little-endian samples. */
class DecoderFactory() {
    /** The factory as AppComponent2 makes it, for its [component]. */
    constructor(@Suppress("UNUSED_PARAMETER") component: ScopedComponent) : this()

    /**
     * Each sample is the low byte followed by the high byte, so 0x34, 0x12 gives 0x1234. The high
     * byte keeps its sign, so 0xFF, 0xFF gives -1. A trailing odd byte is ignored.
     */
    fun create(codec: String): (ByteArray) -> ShortArray = when (codec) {
        "pcm16" -> { bytes ->
            ShortArray(bytes.size / 2) { ((bytes[2 * it].toInt() and 0xFF) or (bytes[2 * it + 1].toInt() shl 8)).toShort() }
        }
        else -> throw IllegalArgumentException("Unknown audio codec $codec")
    }
}
