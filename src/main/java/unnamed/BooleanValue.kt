/*
 * Wraps one Boolean as a data class with value equality.
 */
package unnamed

data class BooleanValue(val value: Boolean)
