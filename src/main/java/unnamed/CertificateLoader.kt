/*
 * Loads a private key and certificate as PEM text from the storage root and hands both to the
 * provider's parser, falling back to the provider's generate when either file is missing or
 * reading or parsing fails. Reading goes through readFile, which drains a storage source into an
 * okio Buffer before decoding it as UTF-8.
 */
package unnamed

import kotlin.coroutines.cancellation.CancellationException
import okio.Buffer
import okio.Path
import okio.Path.Companion.toPath

class CertificateLoader(private val provider: CertificateProvider) {

    suspend fun load(): Credentials {
        val paths = AppPaths
        val privateKey = paths.storageRoot().resolve("private-key.pem".toPath(false), false)
        val certificate = paths.storageRoot().resolve("certificate.pem".toPath(false), false)
        val pair = CertificatePair(privateKey, certificate)
        // Both files must exist before reading is tried; if only one is present, a new pair is
        // generated.
        return if (provider.storage.exists(privateKey) && provider.storage.exists(certificate)) {
            runCatching {
                val privateKeyPem = readFile(privateKey)
                val certificatePem = readFile(pair.certificate)
                provider.parser.connect(privateKeyPem, certificatePem)
            }
                .onFailure {
                    // Cancellation is rethrown so the coroutine still stops; any other failure is
                    // logged and turns into null, which leads to generate.
                    if (it is CancellationException) {
                        throw it
                    }
                    Logger.log("Failed to read the existing certificate", it)
                }
                .getOrNull() ?: provider.generate(pair)
        } else {
            provider.generate(pair)
        }
    }

    private fun readFile(key: Path): String =
        provider.storage.source(key).use { source ->
            val buffer = Buffer()
            // Reads chunks of up to DEFAULT_BUFFER_SIZE bytes until the source returns -1; an
            // empty file gives an empty string.
            while (source.read(buffer, DEFAULT_BUFFER_SIZE.toLong()) != -1L) {
                // drain the whole file into the buffer
            }
            buffer.readString(buffer.size, Charsets.UTF_8)
        }
}
