/*
 * Pairs a value of any type with an on/off flag.
 */
package unnamed

/** A value together with whether it is switched on. */
interface ValueState {
    val value: Any?
    val isEnabled: Boolean
}
