/*
 * Supplies peer-facing credentials, either made by the program or built from given PEM texts.
 */
package unnamed

/** Makes or loads the key and certificate this program shows its peers. */
interface AudioRelay {
    suspend fun connect(): Credentials

    fun connect(keyPem: String, certificatePem: String): Credentials
}
