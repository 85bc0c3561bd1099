/*
 * Checks the self-signed certificate and private key that AudioRelayConnector().connect() makes,
 * or loads back from PEM, using Bouncy Castle and the JDK. It then decodes the to-be-signed part
 * with Asn1StructureCodec and compares it field by field with Bouncy Castle's view. One generated
 * pair per test instance supplies the originals. It also supplies the tbs structure that later
 * tests rebuild with extra fields or damage on purpose. The last test checks CertificateCheck
 * against a certificate placed in the coroutine context as a CertificateElement.
 */
package unnamed

import java.io.StringWriter
import java.security.interfaces.ECPublicKey
import kotlin.test.Test
import org.bouncycastle.asn1.x500.style.BCStyle
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.withContext
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.DERBitString
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.Extensions
import org.bouncycastle.asn1.x509.TBSCertificate
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.openssl.jcajce.JcaPEMWriter
import org.bouncycastle.openssl.jcajce.JcaPKCS8Generator
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder

class CertificateTest {
    /**
     * connect() runs inside runBlocking because the property initialiser cannot suspend. JUnit
     * builds a new instance per test, so every test gets a freshly generated key and certificate.
     */
    private val made = runBlocking { AudioRelayConnector().connect() }
    /**
     * The to-be-signed structure that the decoding tests feed to the codec, either as is or
     * rebuilt with extra fields.
     */
    private val tbs = made.certificate.toASN1Structure().tbsCertificate

    /**
     * Closing the PEM writer with use flushes it into the StringWriter before toString reads the
     * text; value may be anything JcaPEMWriter accepts.
     */
    private fun pem(value: Any) = StringWriter().also { out -> JcaPEMWriter(out).use { it.writeObject(value) } }.toString()

    /**
     * Decodes the DER bytes of a TBS structure as a SEQUENCE; the cast makes the test fail with
     * ClassCastException if the codec returns a different type.
     */
    private fun decode(tbs: TBSCertificate) =
        Asn1StructureCodec().decodeFromBytes(AsnTag.SEQUENCE, tbs.encoded) as DecodedRecord

    @Test
    fun `a new certificate is self-signed, named by one common name and valid from now on`() {
        val certificate = made.certificate
        val publicKey = JcaX509CertificateConverter().getCertificate(certificate).publicKey
        // Verifying with the certificate's own public key, together with subject equal to issuer
        // below, is what makes it self-signed.
        assertTrue(certificate.isSignatureValid(JcaContentVerifierProviderBuilder().build(publicKey)))
        assertEquals(1, certificate.subject.getRDNs(BCStyle.CN).size)
        assertEquals(certificate.subject, certificate.issuer)
        // The factors are Long so the product, 31,536,000,000 ms for 365 days, does not overflow
        // Int; the validity span must exceed it.
        assertTrue(certificate.notAfter.time - certificate.notBefore.time > 365L * 24 * 3600 * 1000)
        // The JDK's own parser accepts it too.
        JcaX509CertificateConverter().getCertificate(certificate).checkValidity()
    }

    @Test
    fun `a PEM key and certificate load`() {
        // JcaPKCS8Generator with a null encryptor writes the private key unencrypted; equality
        // with made covers both key and certificate.
        val loaded = AudioRelayConnector().connect(pem(JcaPKCS8Generator(made.privateKey, null)), pem(made.certificate))
        assertEquals(made, loaded)
    }

    @Test
    fun `a certificate decodes to its fields`() {
        val record = decode(tbs)
        // The X.509 version field counts from zero, so 2 is the value a version 3 certificate
        // carries.
        assertEquals(2, record.version)
        // The serial is compared as BigInteger's two's-complement bytes, so the codec must keep
        // any leading zero sign byte.
        assertContentEquals(tbs.serialNumber.value.toByteArray(), record.serialNumber)
        assertEquals(ObjectIdentifier("1.2.840.10045.4.3.2"), record.signatureAlgorithm.algorithm)
        val cn = record.subjectName.single().attributes.single()
        assertEquals(ObjectIdentifier("2.5.4.3"), cn.first)
        // The common name is checked as the primitive's raw content bytes, turned into a String
        // with the platform default charset.
        assertEquals(made.certificate.subject.getRDNs(BCStyle.CN).single().first.value.toString(), String((cn.second as AsnPrimitive).content))
        assertEquals(made.certificate.notBefore.toInstant(), record.validFrom.instant)
        assertEquals(made.certificate.notAfter.toInstant(), record.validUntil.instant)
        // The decoded key must parse as an EC key whose point matches the JDK's view of the same
        // certificate coordinate by coordinate.
        val key = SubjectPublicKeyParser.parsePublicKey(record.publicKey) as EcPublicKey
        val expected = (JcaX509CertificateConverter().getCertificate(made.certificate).publicKey as ECPublicKey).w
        assertEquals(expected.affineX, key.point.affineXCoord.toBigInteger())
        assertEquals(expected.affineY, key.point.affineYCoord.toBigInteger())
        // A freshly made certificate has no unique identifiers and no extensions, and the codec
        // reports them as null rather than empty.
        assertNull(record.issuerUniqueId)
        assertNull(record.extensions)
    }

    @Test
    fun `unique identifiers and extensions decode`() {
        // A critical extension whose value is the DER encoding of an empty sequence, so the
        // decoded value can be compared byte for byte.
        val extension = Extension(Extension.basicConstraints, true, DERSequence().encoded)
        // Reuses every field of the generated certificate and adds both unique identifiers and one
        // extension, which the generated certificate lacks.
        val full = TBSCertificate(
            ASN1Integer(2), tbs.serialNumber, tbs.signature, tbs.issuer, tbs.validity, tbs.subject,
            tbs.subjectPublicKeyInfo, DERBitString(byteArrayOf(1, 2)), DERBitString(byteArrayOf(3)),
            Extensions(extension),
        )
        val record = decode(full)
        // Bit strings are compared by their raw bytes only.
        assertContentEquals(byteArrayOf(1, 2), record.issuerUniqueId!!.rawBytes)
        assertContentEquals(byteArrayOf(3), record.subjectUniqueId!!.rawBytes)
        val entry = record.extensions!!.single()
        assertEquals(ObjectIdentifier("2.5.29.19"), entry.id)
        assertTrue(entry.critical)
        assertContentEquals(DERSequence().encoded, entry.value)
    }

    @Test
    fun `a malformed TBSCertificate fails with the ASN-1 error`() {
        val encoded = tbs.encoded
        // The top-level sequence's children; the first one is the explicitly tagged version.
        val children = (AsnCodec.parse(encoded) as AsnSequence).children
        // A version under the wrong context tag.
        val wrongTag = AsnSequence(AsnTag.SEQUENCE, listOf(AsnTagged(RecordTags.LIST_TAG, listOf())) + children.drop(1))
        assertFailsWith<TagMismatchException> { Asn1StructureCodec().decode(wrongTag) }
        // Cut short.
        assertFailsWith<AsnDecodingException> {
            // Dropping the last byte leaves the outer length claiming more bytes than remain,
            // which must surface as AsnDecodingException.
            Asn1StructureCodec().decodeFromBytes(AsnTag.SEQUENCE, encoded.copyOf(encoded.size - 1))
        }
    }

    @Test
    fun `CertificateCheck passes the matching certificate and rejects another`() = runTest {
        // An independently generated certificate, so it cannot match the expected one.
        val other = AudioRelayConnector().connect().certificate
        val check = CertificateCheck(ExpectedCertificate(made.certificate))
        // The certificate under check comes from the CertificateElement in the coroutine context.
        withContext(CertificateElement(made.certificate)) { check.check() }
        withContext(CertificateElement(other)) { assertFailsWith<CertificateMismatch> { check.check() } }
        withContext(CertificateElement(made.certificate)) {
            // A null expected certificate is a mismatch even when a certificate is present in the
            // context.
            assertFailsWith<CertificateMismatch> { CertificateCheck(ExpectedCertificate(null)).check() }
        }
        // Outside any CertificateElement context there is no certificate to read, and check fails
        // with IllegalStateException.
        assertFailsWith<IllegalStateException> { check.check() }
    }
}
