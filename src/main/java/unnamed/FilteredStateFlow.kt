package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter

/** The values of [source] that pass [predicate]. */
class FilteredStateFlow(source: Flow<Any?>, predicate: suspend (Any?) -> Boolean) : Flow<Any?> by source.filter(predicate)
