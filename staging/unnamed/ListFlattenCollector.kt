package unnamed

/**
 * Flattens each emitted list of lists before passing the result to downstream.
 */
class ListFlattenCollector : w74 {
    @JvmField
    val downstream: w74

    constructor(downstream: w74) {
        this.downstream = downstream
    }

    override fun a(o: Any?, tv: tv1?): Any? {
        val continuation: FlattenContinuation
        // Reuses the caller's continuation when it is a resumed call of this method.
        if (tv is FlattenContinuation && (tv.label and Int.MIN_VALUE) != 0) {
            continuation = tv
            // Subtracting Int.MIN_VALUE removes the resumed marker. For example, Int.MIN_VALUE + 1
            // gives back label 1.
            continuation.label = tv.label - Int.MIN_VALUE
        } else {
            continuation = FlattenContinuation(this, tv)
        }
        val result = continuation.result
        val coroutine_suspended = ey1.COROUTINE_SUSPENDED
        when (continuation.label) {
            0 -> {
                jhb.a(result)
                val collector = this.downstream
                // A null value, or a value that is not a List, fails the cast.
                val unboxed = (o as List<List<*>>).flatten()
                continuation.label = 1
                if (collector.a(unboxed, continuation) === coroutine_suspended) {
                    return coroutine_suspended
                }
            }
            1 -> {
                jhb.a(result)
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return jke.a
    }
}
