/*
 * The failure kinds of the native secret store, each tied to the integer code its binding returns.
 */
package unnamed

/** A failure of the operating system's secret store, with the code its native binding answers. */
enum class StorageError(val jniCode: Int) {
    NoEntry(1),
    NoStorageAccess(2),
    PlatformFailure(3),
}
