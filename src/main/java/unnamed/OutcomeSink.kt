/*
 * A single shared hub: its flow replays the latest outcome to each new subscriber, then delivers
 * later outcomes as they are accepted.
 */
package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Where result handlers hand the outcome they reach; [outcomes] publishes each one, keeping the latest. */
object OutcomeSink {
    private val published = MutableSharedFlow<Outcome>(replay = 1)

    val outcomes: SharedFlow<Outcome> = published

    suspend fun accept(outcome: Outcome) = published.emit(outcome)
}
