package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

// Names the first commit uses for kotlin and kotlinx types, kept as aliases of the real types.

typealias tv1 = Continuation<Any?>

typealias cy1 = CoroutineScope

typealias FlowCollector2 = FlowCollector<Any?>

typealias ValueCollector = FlowCollector<Any?>

typealias Sink2 = SendChannel<Any?>

typealias UnexpectedState = NoWhenBranchMatchedException
