/*
 * Each payload waits on the limiter for the requester's credit before it is sent as a Payload
 * frame.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Sends each payload of a responder stream once the requester asked for it. */
class PayloadForwarder(private val limiter: RequestLimiter, private val sender: FrameSender) : FlowCollector<ResourceEvent> {
    override suspend fun emit(value: ResourceEvent) {
        limiter.take()
        sender.emit(PayloadType.Payload, value, false, 0)
    }
}
