package unnamed

import java.security.MessageDigest

/** Checksums of resources. */
object Checksums {
    /** The SHA-256 of [bytes], in lowercase hex. */
    fun compute(bytes: ByteArray): String =
        MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
}
