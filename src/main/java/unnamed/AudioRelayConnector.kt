/*
 * Builds credentials in two ways: it creates a self-signed certificate for a fresh EC key pair on
 * the secp256r1 curve, or it loads a private key and a certificate from PEM text. Both paths
 * return a CertificateCredentials that pairs the private key with its certificate holder. The
 * generating path signs the certificate body with the same private key whose public half it
 * certifies. Because of that, issuer and subject are the same single common-name entry.
 */
package unnamed

import java.io.StringReader
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.SecureRandom
import java.security.spec.ECGenParameterSpec
import java.util.Collections
import java.util.Date
import java.util.concurrent.TimeUnit
import org.bouncycastle.asn1.ASN1Encoding
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.DERBitString
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.asn1.DERUTF8String
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo
import org.bouncycastle.asn1.x500.AttributeTypeAndValue
import org.bouncycastle.asn1.x500.RDN
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x500.style.BCStyle
import org.bouncycastle.asn1.x509.Certificate
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo
import org.bouncycastle.asn1.x509.TBSCertificate
import org.bouncycastle.asn1.x509.Time
import org.bouncycastle.asn1.x509.Validity
import org.bouncycastle.cert.X509CertificateHolder
import org.bouncycastle.openssl.PEMParser
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder

class AudioRelayConnector : AudioRelay {

    override suspend fun connect(): Credentials {
        val name = RDN(AttributeTypeAndValue(BCStyle.CN, DERUTF8String("audiorelay")))

        // Each call makes a new key pair, so two calls never share a key or a certificate.
        val generated = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()

        val privateKey = generated.private
        val signer = JcaContentSignerBuilder("SHA256withECDSA").build(privateKey)

        // The 64 random bytes are read with signum 1, so the serial number is always positive.
        val serialNumber = ByteArray(64)
        SecureRandom().nextBytes(serialNumber)
        // This value is the signer's SHA256withECDSA algorithm identifier, not a public key. It
        // goes into the body as the signature algorithm and again into the outer certificate
        // sequence.
        val publicKeyInfo = signer.algorithmIdentifier

        val issuer = Collections.singletonList(name)
        val notBefore = Time(Date(ClockProvider.instance.now()))
        val notAfter = Time(Date(ClockProvider.instance.now() + VALIDITY_MILLIS))
        val subject = Collections.singletonList(name)
        // Version value 2 encodes an X.509 v3 certificate. The three trailing nulls leave out the
        // unique IDs and the extensions.
        val unsigned = TBSCertificate(
            ASN1Integer(2), ASN1Integer(BigInteger(1, serialNumber)), publicKeyInfo, X500Name(issuer.toTypedArray()),
            Validity(notBefore, notAfter), X500Name(subject.toTypedArray()),
            SubjectPublicKeyInfo.getInstance(generated.public.encoded), null, null, null
        )

        // Writing the DER bytes into the signer's stream must come before reading signer.signature
        // on the next line, so the signature covers exactly this encoding.
        signer.outputStream.use { it.write(unsigned.getEncoded(ASN1Encoding.DER)) }
        // The certificate is the three-element sequence of body, algorithm and signature bit
        // string.
        val certificate = X509CertificateHolder(Certificate.getInstance(DERSequence(arrayOf(unsigned, publicKeyInfo, DERBitString(signer.signature)))))
        return CertificateCredentials(privateKey, certificate)
    }

    /**
     * Loads existing PEM credentials instead of generating them; a parse failure throws.
     */
    override fun connect(keyPem: String, certificatePem: String): Credentials {
        // The key PEM's first object must convert to PrivateKeyInfo before JcaPEMKeyConverter
        // turns it into a private key.
        val key = JcaPEMKeyConverter().getPrivateKey(PEMParser(StringReader(keyPem)).use { PrivateKeyInfo.getInstance(it.readObject()) })
        // Only the first PEM object is read. Anything other than a certificate holder fails the
        // cast.
        val certificate = PEMParser(StringReader(certificatePem)).use { it.readObject() } as X509CertificateHolder
        return CertificateCredentials(key, certificate)
    }

    /**
     * 100 × 365 days is 36,500 days, which is 3,153,600,000,000 ms. Leap days are not counted.
     */
    private companion object {
        // The pair is made once and kept, so the certificate is valid for a long time.
        val VALIDITY_MILLIS = TimeUnit.DAYS.toMillis(100 * 365L)
    }
}
