package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

/** The state holders among [source]'s values. */
class StateHolderFlow(source: Flow<Any?>) : Flow<StateHolder> by source.filterIsInstance<StateHolder>()
