/*
 * A single suspending read of a text: allowMissing is passed through to the implementation, and
 * null stands for no text.
 */
package unnamed

/** A text a [Store] reads; null when there is none. */
fun interface TextSource {
    suspend fun read(allowMissing: Boolean): String?
}
