/*
 * Pairs a private key with its Bouncy Castle certificate as Credentials.
 */
package unnamed

import java.security.PrivateKey
import org.bouncycastle.cert.X509CertificateHolder

data class CertificateCredentials(
    override val privateKey: PrivateKey,
    override val certificate: X509CertificateHolder,
) : Credentials
