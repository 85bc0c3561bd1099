package unnamed

import kotlinx.coroutines.flow.Flow

/** Holds the states of one device. */
class StateHolder(private val state: Flow<Any?>) {
    fun states(): Flow<Any?> = state
}
