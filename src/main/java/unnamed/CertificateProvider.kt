/*
 * Obtains new credentials from parser and saves the key and certificate as PEM files through okio,
 * returning the credentials.
 */
package unnamed

import java.io.StringWriter
import okio.FileSystem
import okio.Path
import org.bouncycastle.util.io.pem.PemObject
import org.bouncycastle.util.io.pem.PemWriter

class CertificateProvider(
    val storage: FileSystem,
    val parser: AudioRelay,
) {
    /** Makes a new key and certificate and stores both as PEM where [pair] says. */
    suspend fun generate(pair: CertificatePair): Credentials {
        val credentials = parser.connect()
        write(pair.privateKey, PemObject("PRIVATE KEY", credentials.privateKey.encoded))
        write(pair.certificate, PemObject("CERTIFICATE", credentials.certificate.encoded))
        return credentials
    }

    private fun write(path: Path, pem: PemObject) {
        // Creates missing parent directories first; a path with no parent is written as is.
        path.parent?.let(storage::createDirectories)
        // PemWriter is closed before toString, so its buffered text reaches the StringWriter.
        val text = StringWriter().also { out -> PemWriter(out).use { it.writeObject(pem) } }.toString()
        // Overwrites any file already at path.
        storage.write(path) { writeUtf8(text) }
    }
}
