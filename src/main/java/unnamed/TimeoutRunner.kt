/*
 * Forwards a flow's values to a downstream collector and returns once the flow completes, but
 * throws a timeout exception whenever no value arrives within the given duration.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.onClosed
import kotlinx.coroutines.channels.onSuccess
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.whileSelect

@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
internal suspend fun <T : Any> CoroutineScope.TimeoutRunner(
    downstream: FlowCollector<T?>,
    timeoutMillis: Duration,
    timeoutFlow: Flow<T?>,
) {
    // A zero or negative duration fails at once, without collecting the flow.
    if (timeoutMillis.isPositive()) {
        // With a rendezvous buffer the producer cannot run ahead, so it waits until each value is
        // taken.
        val values = timeoutFlow.buffer(Channel.RENDEZVOUS).produceIn(this)

        // Keeps selecting until the upstream channel closes or the timeout fires
        whileSelect {
            values.onReceiveCatching { value ->
                value.onSuccess { downstream.emit(it) }
                    .onClosed { return@onReceiveCatching false }
                true
            }
            // The timer restarts on every pass, so it limits the gap between values. With 500 ms,
            // values at 200 ms and 900 ms fail on the 700 ms gap.
            onTimeout(timeoutMillis) {
                throw TimeoutCancellationException("Timed out waiting for $timeoutMillis")
            }
        }
    } else throw TimeoutCancellationException("Timed out immediately")
}
