package unnamed

import org.bouncycastle.cert.X509CertificateHolder

/** The certificate a peer must present; null while none is known. */
class ExpectedCertificate(val certificate: X509CertificateHolder?)
