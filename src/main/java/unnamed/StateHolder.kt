/*
 * Wraps a device's state flow; the no-argument constructor makes a writable flow that starts at
 * null.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** Holds the states of one device. */
class StateHolder(private val state: Flow<Any?>) {
    fun states(): Flow<Any?> = state

    /** A holder of its own [current] state, which starts as null (none yet). */
    constructor() : this(MutableStateFlow<Any?>(null))

    /**
     * Valid only when the holder wraps a MutableStateFlow, as the no-argument constructor makes;
     * otherwise the cast throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    val current: MutableStateFlow<Any?>
        get() = state as MutableStateFlow<Any?>
}
