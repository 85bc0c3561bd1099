/*
 * Holds an EC public key as a curve point plus a preference for the compressed encoding.
 */
package unnamed

import org.bouncycastle.math.ec.ECPoint

class EcPublicKey(val point: ECPoint, val preferCompressed: Boolean) : CryptoPublicKey {
    /**
     * OID names the EC key algorithm, not a curve.
     */
    companion object {
        /** id-ecPublicKey. */
        @JvmField
        val OID = ObjectIdentifier("1.2.840.10045.2.1")
    }
}
