/*
 * Turns a native code into its StorageError; unknown codes, such as 0 or 7, give PlatformFailure.
 */
package unnamed

/** Maps the native secret store's answers to [StorageError]s. */
object StorageErrors {
    fun fromJni(code: Int): StorageError =
        StorageError.entries.firstOrNull { it.jniCode == code } ?: StorageError.PlatformFailure
}
