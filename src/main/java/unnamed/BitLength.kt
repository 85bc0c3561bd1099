/*
 * Wraps a raw bit count; toBits returns its argument unchanged.
 */
package unnamed

/** A length in bits, kept as its raw unsigned value. */
class BitLength(@JvmField val raw: Int) {
    companion object {
        fun toBits(raw: Int): Int = raw
    }
}
