package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Runs when a flow completes: the cause is null on success, else the failure. */
typealias FlowFailureHandler = suspend FlowCollector<Any?>.(Throwable?) -> Unit
