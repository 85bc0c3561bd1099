/*
 * Scales a signed sample by 2^(bits-1); with bits 16, 32767 gives about 0.99997 and -32768 gives
 * -1.
 */
package unnamed

/** Decodes captured PCM of [bits] bits into samples between -1 and 1. */
class CodecSession(private val bits: Int) {
    fun decode(sample: Short): Float = sample.toFloat() / (1 shl (bits - 1))
}
