/*
 * A fun interface, so a lambda returning the value can implement it.
 */
package unnamed

/** Something that yields a value to pass on. */
fun interface Extractable {
    fun extract(): Any?
}
