package unnamed

class SubscriptionStarter(
    private val source: RequestSource,
    private val request: Request,

) : suspend (AudioEndpoint) -> Unit {

    override suspend fun invoke(scope: AudioEndpoint) {
        val service = source.service
        val subscriptionRequest = request as SubscriptionRequest

        val lastHandshake = HandshakeMessage.DEFAULT.newBuilder()
        // The nested field builder is created only once; the plain value moves into it and is then
        // cleared.
        if (lastHandshake.valueBuilder == null) {
            if (lastHandshake.valueCase != 7) {
                lastHandshake.value = HandshakeValue.DEFAULT
            }
            lastHandshake.valueBuilder = FieldBuilder(
                lastHandshake.value as HandshakeValue,
                lastHandshake.parentForChildren(),
                lastHandshake.isClean
            )
            lastHandshake.value = null
        }

        // Case 7 marks the value field as the one that is set, before its builder is fetched.
        lastHandshake.valueCase = 7
        lastHandshake.onChanged()
        val builder = lastHandshake.valueBuilder.getBuilder() as HandshakeValueBuilder
        HandshakeSender.send()
        // the send call is not expected to return
        throw NullPointerException()
    }
}
