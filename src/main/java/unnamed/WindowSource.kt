/*
 * A suspending loader of size items beginning at start.
 */
package unnamed

/** Where a window's items come from. */
fun interface WindowSource {
    suspend fun load(start: Int, size: Int): List<Any?>
}
