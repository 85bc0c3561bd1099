/*
 * Declares the suspending sink that collected items are added to.
 */
package unnamed

/** Holds the items that are collected for it. */
interface ItemOwner {
    suspend fun add(item: Any?)
}
