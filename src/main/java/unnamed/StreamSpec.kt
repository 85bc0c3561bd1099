/*
 * Declares the serializable description of a stream and of its format, a wrapper for stream names,
 * and a helper that picks the first unused name for a prefix.
 */
package unnamed

/** A stream to start with the peer: its id, name, the two devices and their formats. */
@kotlinx.serialization.Serializable
data class StreamSpec(
    val id: Int,
    val name: String,
    val input: AudioDevice,
    val inputFormat: FormatSpec,
    val output: AudioDevice,
    val outputFormat: FormatSpec,
    val enabled: Boolean,
)

@kotlinx.serialization.Serializable
data class FormatSpec(val sampleRate: Int, val channels: Int)

@JvmInline
value class StreamName(val value: String)

object StreamNames {
    /** [prefix], or the first "[prefix] n" from 2 on that none of [existing] has. */
    fun unique(prefix: String, existing: List<String>): StreamName =
        StreamName((sequenceOf(prefix) + generateSequence(2) { it + 1 }.map { "$prefix $it" }).first { it !in existing })
}
