package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class ScopedCollector2<T>(
    private val flow: Flow<T>,
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // A fresh token per collect swallows only this collection's abort; other aborts rethrow.
        val token = Any()
        val owner = Cell()
        try {
            flow.collect(ScopedCollector<T>(owner, collector, token))
        } catch (e: ScopeAbort) {
            if (e.owner !== token) throw e
        }
    }
}
