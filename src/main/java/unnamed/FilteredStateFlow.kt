package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter

/** The values of [source] that pass [predicate]; without one, those that are not null. */
class FilteredStateFlow(source: Flow<Any?>, predicate: suspend (Any?) -> Boolean = { it != null }) : Flow<Any?> by source.filter(predicate)
