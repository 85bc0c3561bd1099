/*
 * A stored status record, plus a top-level function that reads its value.
 */
package unnamed

/** A stored status, holding its [value]. */
data class StatusEntry(val value: Any?)

fun statusValueOf(entry: StatusEntry): Any? = entry.value
