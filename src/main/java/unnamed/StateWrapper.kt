/*
 * Boxes a Maybe value; the companion's wrap does the same as the constructor.
 */
package unnamed

/** A possibly missing state value, wrapped for a second pass. */
class StateWrapper(val maybe: Maybe) {
    companion object {
        fun wrap(maybe: Maybe): StateWrapper = StateWrapper(maybe)
    }
}
