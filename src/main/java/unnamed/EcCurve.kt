/*
 * Lists three named curves, each with its OID and its Bouncy Castle name, and loads the curve
 * parameters only when they are asked for.
 */
package unnamed

import org.bouncycastle.asn1.x9.ECNamedCurveTable
import org.bouncycastle.asn1.x9.X9ECParameters

/** The named curves an EC public key may be on. */
enum class EcCurve(oid: String, private val curveName: String) {
    SECP_256_R_1("1.2.840.10045.3.1.7", "secp256r1"),
    SECP_384_R_1("1.3.132.0.34", "secp384r1"),
    SECP_521_R_1("1.3.132.0.35", "secp521r1"),
    ;

    /**
     * Wraps the constructor's oid string; the string itself is not kept.
     */
    @JvmField
    val oid = ObjectIdentifier(oid)

    /**
     * Looked up on first use and cached. lazyBitLength reads this value, so asking for it also
     * triggers the lookup; secp521r1 gives 521.
     */
    val domain: X9ECParameters by lazy { ECNamedCurveTable.getByName(curveName) }

    /** The size of one coordinate: the field's bit length. */
    @JvmField
    val lazyBitLength: Lazy<BitLength> = lazy { BitLength(domain.curve.fieldSize) }
}
