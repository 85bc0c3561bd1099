package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** [flow] with each value passed through [mapper]. */
class MappedFlow<T, R>(flow: Flow<T>, mapper: suspend (T) -> R) : Flow<R> by flow.map(mapper)
