package unnamed

/** Holds how the device event bus's [SpsCodecProvider] is made, so that it is made only when needed. */
class BlockingCall(private val provider: () -> SpsCodecProvider, private val gate: LazyContentProcessor)
