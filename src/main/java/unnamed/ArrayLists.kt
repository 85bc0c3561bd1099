/*
 * asList returns a list view backed by the array, not a copy.
 */
package unnamed

/** Lists over arrays. */
object ArrayLists {
    fun <T> asList(array: Array<T>): List<T> = array.asList()
}
