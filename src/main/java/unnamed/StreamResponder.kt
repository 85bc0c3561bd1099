/*
 * A coroutine body that sends one request, tagged with a stream id from the owner's nextStreamId,
 * to the shared responder when the strategy ordinal is 0 or to the unicast responder when it is 1.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class StreamResponder(val owner: RSocketSession) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Picks the responder by the position of the session's strategy constant.
        when (owner.strategy.ordinal) {
            0 -> owner.responders.sharedResponder.respond(
                SharedRequest(
                    StreamId(owner.nextStreamId()),
                    buildRequest(),
                ),
            )
            1 -> owner.responders.unicastResponder.respond(
                UnicastRequest(
                    StreamId(owner.nextStreamId()),
                    buildRequest(),
                ),
            )

            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Reads only the first settings value, then maps its fields in order, converting both modes
     * and copying each range's bounds.
     */
    private suspend fun buildRequest(): ResponderConfig = owner.settingsFlow.first().let {
        ResponderConfig(
            StreamId(it.id),
            ResponderName(it.name),
            it.enabled,
            toModeValue(it.startMode),
            ValueRange(it.startRange.lower, it.startRange.upper),
            toModeValue(it.endMode),
            ValueRange(it.endRange.lower, it.endRange.upper),
        )
    }
}
