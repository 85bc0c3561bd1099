package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.transform

/** For each selection (or null) in [updates], a [FlagUpdate] from this source telling whether one is set. */
class UpdateSource(private val updates: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        @Suppress("UNCHECKED_CAST")
        val step = FlowCollectLambda(null, this) as suspend FlowCollector<Any?>.(Any?) -> Unit
        updates.transform(step).collect(collector)
    }
}
