package unnamed

import kotlinx.coroutines.flow.Flow

/** A flow bound to one side by a [FlowProvider]; it collects as the flow it wraps. */
class BoundFlow(private val flow: Flow<Any?>) : Flow<Any?> by flow
