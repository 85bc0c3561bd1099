package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/** A flow that completes without a value. */
object EmptyFlows : Flow<Nothing> by emptyFlow()
