package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

/** [flow] whose failure goes to [handler] instead of the collector. */
class HandledFlow(flow: Flow<Any?>, handler: suspend (FlowCollector<Any?>, Throwable) -> Unit) :
    Flow<Any?> by flow.catch({ handler(this, it) })
