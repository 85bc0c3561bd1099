/*
 * Identity mapping: a stream's label is its text, unchanged.
 */
package unnamed

/** The labels shown for streams. */
object Labels {
    fun of(text: String): String = text
}
