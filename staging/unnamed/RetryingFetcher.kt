package unnamed

import kotlin.time.Duration.Companion.seconds

class RetryingFetcher(
    val channel: SignalChannel,
    val settings: FetchSettings,
    val sink: ByteSink,
) {
    suspend fun runWithRetry() {
        // the channel is told that the work is done, whether collecting succeeds or fails
        try {
            // Only the first element of settings.updates is collected.
            val results = FlowBuilder.take(settings.updates, 1).let(::ResultSink)
            // The source is bounded by a two-second duration.
            val timed = TimedSource(2.seconds, null, results)
            val wrapped = WrappedFlow(SourceFlow(timed))
            val handled = HandledFlow(wrapped, ErrorHandler())
            FlowBuilder.collect(handled, RetryBlock(this))
        } finally {
            channel.finish(ChannelSignal.Done)
        }
    }
}
