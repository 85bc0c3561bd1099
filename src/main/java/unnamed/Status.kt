/*
 * A data class wrapping one status value, and compared by that value.
 */
package unnamed

data class Status(val value: Any?)
