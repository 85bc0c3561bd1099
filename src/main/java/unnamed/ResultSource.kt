/*
 * A read-only untyped value; each reader decides how to treat it.
 */
package unnamed

/** A source of the value a result handler works on. */
interface ResultSource {
    val value: Any?
}
