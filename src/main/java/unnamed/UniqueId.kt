/*
 * Keeps an id as two Longs and formats it, on each read of value, as the hyphenated 36-character
 * hex form.
 */
package unnamed

import kotlin.uuid.Uuid

/** A 128-bit id in two halves, written as an RFC 4122 id. */
data class UniqueId(val mostSignificant: Long, val leastSignificant: Long) {
    val value: String get() = Uuid.fromLongs(mostSignificant, leastSignificant).toString()

    companion object {
        @JvmField
        val NIL = UniqueId(0L, 0L)
    }
}
