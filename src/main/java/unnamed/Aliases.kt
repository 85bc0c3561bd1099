/*
 * Declares type aliases only. FlowCollector2 and ValueCollector name the same FlowCollector<Any?>
 * type, so they are interchangeable.
 */
package unnamed

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

// Other names for kotlin and kotlinx types.

typealias FlowCollector2 = FlowCollector<Any?>

typealias ValueCollector = FlowCollector<Any?>

typealias Sink2 = SendChannel<Any?>

typealias UnexpectedState = NoWhenBranchMatchedException
