package unnamed

/**
 * Wraps each item with mapper into a SelectedItem and passes it to upstream, which serves as the
 * next collector.
 */
class FilteringCollector : w74 {
    @JvmField
    val upstream: w74

    @JvmField
    val mapper: Selection

    constructor(upstream: w74, mapper: Selection) {
        this.upstream = upstream
        this.mapper = mapper
    }

    override fun a(o: Any?, tv: tv1?): Any? {
        val continuation: FilterContinuation
        // Reuses the caller's continuation when it is a resumed call of this method.
        if (tv is FilterContinuation && (tv.label and Int.MIN_VALUE) != 0) {
            continuation = tv
            // Clears the resumed marker so the saved label is restored. For example, Int.MIN_VALUE
            // + 1 becomes label 1.
            continuation.label = tv.label - Int.MIN_VALUE
        } else {
            continuation = FilterContinuation(this, tv)
        }
        val result = continuation.result
        val coroutine_suspended = ey1.COROUTINE_SUSPENDED
        when (continuation.label) {
            0 -> {
                jhb.a(result)
                val downstream = this.upstream
                // Any value that is not an Item fails this cast.
                val item = o as Item
                val selected = SelectedItem(item, this.mapper)
                continuation.label = 1
                if (downstream.a(selected, continuation) === coroutine_suspended) {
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
