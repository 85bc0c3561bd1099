/*
 * 1 shl 16 is 65536, which reads as major 1, minor 0.
 */
package unnamed

/** The protocol version this side speaks: major in the high 16 bits, minor in the low ones (1.0). */
object ProtocolVersion {
    const val current: Int = 1 shl 16
}
