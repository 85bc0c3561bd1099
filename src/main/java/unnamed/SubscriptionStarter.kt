package unnamed

import kotlinx.coroutines.CoroutineScope

class SubscriptionStarter(
    private val source: HandshakeSource,
    private val request: HandshakeRequest,

) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val service = source.service
        val subscriptionRequest = request as SubscriptionRequest

        val lastHandshake = HandshakeMessage.DEFAULT.newBuilder()
        // Case 7, the subscription, becomes the oneof's value; its field builder is made once, from
        // the plain value (HandshakeMessageBuilder.getSubscriptionBuilder).
        val builder = lastHandshake.getSubscriptionBuilder()
        builder.subscriptionId = subscriptionRequest.id
        service.send(lastHandshake.build())
    }
}
