/*
 * Parses DER bytes into an RsaPublicKey, reading the sequence's first two children as integers in
 * order.
 */
package unnamed

/** Reads a PKCS#1 RSAPublicKey: a SEQUENCE of modulus and public exponent. */
class RsaPublicKeyReader : (ByteArray) -> AsnObject {
    override fun invoke(bytes: ByteArray): AsnObject {
        val children = AsnChildIterator(AsnCodec.parse(bytes).asSequence())
        val key = RsaPublicKey(AsnCodec.readInteger(children.next()), AsnCodec.readInteger(children.next()))
        // Any third element is rejected, so the sequence must hold exactly the modulus and the
        // exponent.
        if (children.hasNext()) throw Asn1StructuralException("Trailing data found in ASN.1 structure")
        return key
    }
}
