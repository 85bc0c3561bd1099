/*
 * Builds a repository flow from source, mapper and reducer, forwards it to the sink, and throws
 * SubscriptionAborted once forwarding returns.
 */
package unnamed

class FlowSubscriber(
    private val repo: SubscriptionRepository,
    private val source: QuerySource,
    private val mapper: (Any?) -> Any?,
    private val reducer: (Any?) -> Any?
) : suspend (ChannelSink) -> Unit {

    override suspend fun invoke(collector: ChannelSink) {
        val flow = repo.buildFlow(source, mapper, reducer)
        collector.forward(flow)
        throw SubscriptionAborted()
    }
}
