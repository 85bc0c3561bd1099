package unnamed

internal suspend fun FlowCollector.forwardEmitCoroutine(source: EmitSource) {
    // The source emits straight into this collector, with no transformation.
    source.emitTo(this)
}
