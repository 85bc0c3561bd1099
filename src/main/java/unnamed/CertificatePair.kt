package unnamed

import okio.Path

/** Where the private key and the certificate are stored, as PEM. */
data class CertificatePair(val privateKey: Path, val certificate: Path)
