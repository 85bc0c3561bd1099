package unnamed

/** Where a [RetryingFetcher] sends what it fetched, then [ChannelSignal.Done]. */
typealias SignalChannel = Target

/** Tells the channel that a run ended. */
suspend fun SignalChannel.finish(signal: ChannelSignal) = send(signal)
