/*
 * Exposes an entity's attributes as an untyped list.
 */
package unnamed

/** A library entity; its first attribute is its primary tag. */
interface Entity {
    fun attributes(): List<Any?>
}
