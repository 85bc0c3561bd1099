package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** A flow of the one [value]. */
class FlowOfValue<T>(value: T) : Flow<T> by flowOf(value)
