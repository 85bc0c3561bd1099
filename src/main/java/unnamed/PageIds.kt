/*
 * Uses a source's own id, unchanged, as the key its pages are kept under.
 */
package unnamed

/** The id a source's pages are kept under. */
object PageIds {
    fun resolve(source: PageSource): String = source.id
}
