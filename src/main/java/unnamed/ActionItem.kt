/*
 * An action carries only its type, so actions of equal type compare equal.
 */
package unnamed

/** An action offered on a state; a [Type.Checked] action runs only when its handler allows it. */
data class ActionItem(val type: Type) {
    enum class Type { Plain, Checked }
}
