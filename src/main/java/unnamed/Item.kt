/*
 * Declares the item type, whose direction is null unless an implementation overrides it.
 */
package unnamed

interface Item {
    /** The direction the item belongs to, when it has one. */
    val headers: Headers? get() = null
}
