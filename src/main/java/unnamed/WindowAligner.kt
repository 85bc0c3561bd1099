/*
 * Uses floorMod, so start 13 with alignment 5 gives 10, and start -3 gives -5. An alignment of
 * zero or below gives null, like no alignment.
 */
package unnamed

/** Rounds a window's start down to a multiple of the alignment; null when there is no alignment. */
object WindowAligner {
    fun align(start: Int, alignment: Int?): Number? =
        alignment?.takeIf { it > 0 }?.let { start - Math.floorMod(start, it) }
}
