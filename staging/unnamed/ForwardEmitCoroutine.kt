package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.forwardEmitCoroutine(source: EmitSource) {
    // The source emits straight into this collector, with no transformation.
    source.emitTo(this)
}
