package unnamed

class SourceCopier(private val source: SourceFlow, private val target: TargetSink) {

    suspend fun copy() {
        val flow = ScopedCollector2(source)
        val collector = TargetCollector(target)
        // Suspends until collecting the source into the target ends.
        flow.collect(collector)
    }
}
