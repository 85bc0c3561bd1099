package unnamed

import kotlinx.coroutines.flow.StateFlow

/** A state shared with the session's observers. */
class ObservableState<T>(state: StateFlow<T>) : StateFlow<T> by state
