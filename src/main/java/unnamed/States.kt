/*
 * Names null as the initial state value, shared as one constant.
 */
package unnamed

object States {
    /** No state yet. */
    val initial: Any? = null
}
