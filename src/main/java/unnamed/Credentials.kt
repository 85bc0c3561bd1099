/*
 * A private key paired with its X.509 certificate holder.
 */
package unnamed

import java.security.PrivateKey
import org.bouncycastle.cert.X509CertificateHolder

interface Credentials {
    val privateKey: PrivateKey
    val certificate: X509CertificateHolder
}
