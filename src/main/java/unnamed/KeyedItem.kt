/*
 * Any item that exposes a string key.
 */
package unnamed

interface KeyedItem {
    val key: String
}
