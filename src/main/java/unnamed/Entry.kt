/*
 * Wraps stored JSON text and returns it unchanged.
 */
package unnamed

/** A stored entry whose content is JSON text. */
class Entry(private val text: String) {
    fun content(): String = text
}
