package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class ScopedCollector2<T>(
    private val flow: Flow<T>,
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // A fresh token per collect swallows only this collection's abort; other aborts rethrow.
        val token = Any()
        val owner = Ref.IntRef()
        try {
            flow.collect(ScopedCollector<T>(owner, collector, token))
        } catch (e: AbortFlowException) {
            if (e.owner !== token) throw e
        }
    }
}

/**
 * The collector of a [ScopedCollector2] (its file name is taken by ScopedCollector.kt's `scoped()`):
 * counts the value in [owner], passes it on, then ends the collection with an abort that carries
 * [token], so a [ScopedCollector2] takes exactly one value.
 */
class ScopedCollector<T>(
    private val owner: Ref.IntRef,
    private val downstream: FlowCollector<T>,
    private val token: Any,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        owner.element++
        downstream.emit(value)
        throw AbortFlowException(token)
    }
}
