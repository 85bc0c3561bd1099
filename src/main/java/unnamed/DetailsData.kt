/*
 * Holds enabled and the items; items() returns the stored list as given.
 */
package unnamed

/** Loaded details of a state: whether it is on, and its items. */
data class DetailsData(val enabled: Boolean, private val entries: List<Any?>) {
    fun items(): List<Any?> = entries
}
