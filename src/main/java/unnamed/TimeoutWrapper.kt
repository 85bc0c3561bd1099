/*
 * Races a launched timeout alert against a release signal, emits the matching press, release or
 * cancel events, and clears the state's handler in every case.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private suspend fun watch(
    scope: CoroutineScope,
    flow: ReleaseSignal,
    timeout: Long,
    collector: EventSink,
    state: PressState,
) {
    val res = scope.launch {
        Alert(timeout, collector, state)
    }
    val flag = flow.await()
    when {
        // An active job means the signal came first, so the alert is cancelled and joined before
        // any events are emitted.
        res.isActive -> {
            res.cancel()
            res.join()
            if (flag) {
                val press = PressEvent(timeout)
                val release = ReleaseEvent(press)
                collector.emit(press)
                collector.emit(release)
            }
            state.eventHandler = null
        }

        else -> {
            // The alert has finished; any handler it left gets a release if the flag is true, else
            // a cancel.
            val prevHandler = state.eventHandler
            if (prevHandler != null) {
                when {
                    flag -> collector.emit(ReleaseEvent(prevHandler))

                    else -> collector.emit(CancelEvent(prevHandler))
                }
            }
            state.eventHandler = null
        }
    }
}
