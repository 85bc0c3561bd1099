package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Takes the items of a requested stream. */
typealias Emitter = FlowCollector<Any?>
