/*
 * Each emit suspends until the fetcher's channel accepts the value, so a channel that cannot take
 * more holds back the fetch.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Sends each value [fetcher] fetched to its channel. */
class RetryBlock(private val fetcher: RetryingFetcher) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = fetcher.channel.send(value)
}
