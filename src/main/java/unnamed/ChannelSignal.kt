package unnamed

/** What a [SignalChannel] is told at the end of a run. */
enum class ChannelSignal { Done }
