/*
 * Checks SubjectPublicKeyParser against keys made by the JDK's KeyPairGenerator. It covers EC keys
 * on secp256r1, secp384r1 and secp521r1 read from SubjectPublicKeyInfo DER, RSA keys read from PEM
 * in both SPKI and PKCS#1 form, and the AsnDecodingException raised for malformed input. Bouncy
 * Castle builds the broken structures by reusing a real key's algorithm identifier and bit string,
 * so each case changes only one thing.
 */
package unnamed

import java.security.KeyPairGenerator
import java.security.interfaces.ECPublicKey
import java.security.interfaces.RSAPublicKey
import java.security.spec.ECGenParameterSpec
import java.util.Base64
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.asn1.sec.SECObjectIdentifiers
import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers

class PublicKeyParserTest {
    /**
     * The MIME encoder splits the Base64 into lines between the BEGIN and END labels, and the
     * label tells the parser which structure follows.
     */
    private fun pem(label: String, der: ByteArray) =
        "-----BEGIN $label-----\n" + Base64.getMimeEncoder().encodeToString(der) + "\n-----END $label-----\n"

    /**
     * Parses the DER directly down the SPKI path, without PEM, for the EC cases and the malformed
     * ones.
     */
    private fun spki(der: ByteArray) = SubjectPublicKeyParser.parsePublicKey(AsnCodec.parse(der) as AsnSequence)

    private fun ecKey(curve: String) =
        KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec(curve)) }.generateKeyPair().public as ECPublicKey

    private val rsa = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair().public as RSAPublicKey

    @Test
    fun `an EC key parses from SPKI on each supported curve`() {
        for (curve in listOf("secp256r1", "secp384r1", "secp521r1")) {
            val key = ecKey(curve)
            val parsed = assertIs<EcPublicKey>(spki(key.encoded))
            // The parsed point's affine coordinates must equal the JDK key's W coordinates, on
            // every curve.
            assertEquals(key.w.affineX, parsed.point.affineXCoord.toBigInteger())
            assertEquals(key.w.affineY, parsed.point.affineYCoord.toBigInteger())
        }
    }

    @Test
    fun `an RSA key parses from PEM, as SPKI or PKCS#1`() {
        val fromSpki = assertIs<RsaPublicKey>(SubjectPublicKeyParser().decodeFromPem(pem("PUBLIC KEY", rsa.encoded)))
        assertEquals(rsa.modulus, fromSpki.n.value)
        assertEquals(rsa.publicExponent, fromSpki.e.value)

        // The SPKI bit string holds the PKCS#1 RSAPublicKey, so those bytes under the RSA PUBLIC
        // KEY label must give the same modulus.
        val pkcs1 = SubjectPublicKeyInfo.getInstance(rsa.encoded).publicKeyData.bytes
        val fromPkcs1 = assertIs<RsaPublicKey>(SubjectPublicKeyParser().decodeFromPem(pem("RSA PUBLIC KEY", pkcs1)))
        assertEquals(fromSpki.n, fromPkcs1.n)
    }

    @Test
    fun `a malformed key fails with the ASN-1 error`() {
        val ec = SubjectPublicKeyInfo.getInstance(ecKey("secp256r1").encoded)
        // A first byte of 2 marks a compressed point, which the parser rejects with the prefix
        // message.
        val compressed = ec.publicKeyData.bytes.copyOf().also { it[0] = 2 }
        fun message(der: ByteArray) = assertFailsWith<AsnDecodingException> { spki(der) }.message

        assertEquals("EC key not prefixed with 0x04", message(SubjectPublicKeyInfo(ec.algorithm, compressed).encoded))
        // A third element after the algorithm and the key makes the sequence no longer a valid
        // SPKI.
        assertEquals("Invalid SPKI Structure!", message(DERSequence(arrayOf(ec.algorithm, ec.publicKeyData, ASN1Integer(1))).encoded))
        // Off the curve: the point check's error is wrapped.
        val offCurve = ec.publicKeyData.bytes.copyOf().also { it[it.size - 1] = (it[it.size - 1] + 1).toByte() }
        assertIs<IllegalArgumentException>(
            assertFailsWith<AsnDecodingException> { spki(SubjectPublicKeyInfo(ec.algorithm, offCurve).encoded) }.cause,
        )
        // secp224r1 is a real curve that the parser does not support, and the error names its OID
        // in dotted form.
        val secp224 = SubjectPublicKeyInfo(AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey, SECObjectIdentifiers.secp224r1), compressed)
        assertEquals("Curve not supported: 1.3.132.0.33", message(secp224.encoded))
        // The sequence header declares five content bytes but only one follows, so the DER is
        // truncated.
        assertFailsWith<AsnDecodingException> { SubjectPublicKeyParser().decodeFromPem(pem("PUBLIC KEY", byteArrayOf(0x30, 0x05, 1))) }
        // A PRIVATE KEY label fails even though the body is a valid public key.
        assertFailsWith<AsnDecodingException> { SubjectPublicKeyParser().decodeFromPem(pem("PRIVATE KEY", rsa.encoded)) }
    }
}
