/*
 * Volatile holder of the last saved value; it is null until the first save.
 */
package unnamed

/** Remembers the last value that was saved for it. */
class LastStoredHolder {
    @Volatile
    var lastStored: StoredValue? = null
}
