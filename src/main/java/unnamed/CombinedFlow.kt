package unnamed

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.transformLatest

/** [upstream] through [transform]; a new value cancels the transform of the one before. */
@OptIn(ExperimentalCoroutinesApi::class)
class CombinedFlow<T, R>(upstream: Flow<T>, transform: suspend (FlowCollector<R>, T) -> Unit) :
    Flow<R> by upstream.transformLatest({ transform(this, it) })
