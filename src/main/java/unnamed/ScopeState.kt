/*
 * Pairs a value with the snapshot taken alongside it and exposes the snapshot through a method.
 */
package unnamed

/** A scope's current [value] and the [snapshot] taken with it. */
class ScopeState(val value: Any?, private val snapshot: Any?) {
    fun snapshot(): Any? = snapshot
}
