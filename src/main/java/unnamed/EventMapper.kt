/*
 * Turns each upstream value into an Event before passing it to the delegate. A Success gives its
 * payload's body and label, a Failure gives its ErrorInfo, and null gives an Event with all three
 * fields null.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class EventMapper(private val delegate: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        delegate.emit(
            run {
                if (value != null) {
                    if (value is Success) {
                        val payload = value.value as EventPayload
                        return@run Event(payload.body, payload.label, null)
                    }
                    // Any other non-null type throws, so upstream must emit only Success or
                    // Failure.
                    if (value !is Failure) throw NoWhenBranchMatchedException()
                    val error = value.error as ErrorInfo
                    return@run Event(null, null, error)
                }
                Event(null, null, null)
            }
        )
    }
}
