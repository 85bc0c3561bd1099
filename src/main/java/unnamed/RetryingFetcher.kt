package unnamed

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.take

class RetryingFetcher(
    val channel: SignalChannel,
    val settings: FetchSettings,
    val sink: ByteSink,
) {
    suspend fun runWithRetry() {
        // the channel is told that the work is done, whether collecting succeeds or fails
        try {
            // Only the first element of settings.updates is collected.
            val results = settings.updates.take(1).let(::ResultSink)
            // The source is bounded by a two-second duration.
            val timed = TimedSource(2.seconds, null, results)
            val wrapped = WrappedFlow(SourceFlow(timed))
            val handled = HandledFlow(wrapped, ErrorHandler())
            handled.collect(RetryBlock(this))
        } finally {
            channel.finish(ChannelSignal.Done)
        }
    }
}
