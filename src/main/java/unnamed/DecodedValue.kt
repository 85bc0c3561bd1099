/*
 * Holds a decoded ASN.1 time as an Instant; its shared decoder sits in the companion.
 */
package unnamed

import java.time.Instant

/** A UTCTime or GeneralizedTime, as the instant it names. */
class DecodedValue(val instant: Instant) : AsnObject {
    companion object {
        @JvmField
        val decoder = DecodedValueDecoder()
    }
}
