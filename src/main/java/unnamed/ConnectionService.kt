package unnamed

import kotlinx.coroutines.flow.Flow

/** A connection that reports its devices' states, by device id. */
interface ConnectionService {
    val deviceStates: Flow<Map<String, StateHolder>>
}
