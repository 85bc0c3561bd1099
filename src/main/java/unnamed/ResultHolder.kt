/*
 * The value is typed Any?, so a reader must cast it to ResultBox itself.
 */
package unnamed

/** Holds the current result (a [ResultBox]) that a result handler reads. */
interface ResultHolder {
    val value: Any?
}
