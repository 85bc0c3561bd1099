/*
 * Holds the two integers of an RSA public key, together with the rsaEncryption algorithm
 * identifier.
 */
package unnamed

/** An RSA public key: modulus [n] and public exponent [e]. */
class RsaPublicKey(val n: Asn1Integer, val e: Asn1Integer) : CryptoPublicKey {
    companion object {
        /** rsaEncryption. */
        @JvmField
        val OID = ObjectIdentifier("1.2.840.113549.1.1.1")
    }
}
