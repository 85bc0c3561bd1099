/*
 * Holds one SecureRandom instance that the whole app shares for making random bytes for ids.
 */
package unnamed

import java.security.SecureRandom

/** The app's source of random bytes for ids. */
object RandomBytesSource {
    @JvmField
    val random = SecureRandom()
}
