/*
 * A single Boolean setter, usable as a lambda through the fun interface.
 */
package unnamed

/** A value that can take a new Boolean setting. */
fun interface Updatable {
    fun update(value: Boolean)
}
