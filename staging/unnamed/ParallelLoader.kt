package unnamed

class ParallelLoader(
    private val inputs: ArrayList<PluginEntry>,
    private val manager: PluginHost,
    private val errors: ArrayList<Throwable>,
    private val classLoader: ClassLoader
) {
    suspend fun load(scope: TaskScope) {
        val list = ArrayList<Async>(inputs.size)
        for (item in inputs) {
            // Every entry is started before any is awaited.
            list.add(Launcher.start(scope, null, 0, LoaderLambda(item, manager, classLoader, null), 3))
        }
        YieldPoint.yieldNow()
        // LAUNCHED fires once all loads have started, before waiting on them.
        manager.callback.dispatch(LoadStage.LAUNCHED, manager)
        JobAwaiter.awaitAll(list)
        if (errors.isNotEmpty()) {
            val first = errors[0]
            for (other in errors.drop(1)) {
                // Identical instances are skipped, so a throwable is never suppressed into itself.
                if (first !== other) {
                    ThrowableSuppressors.instance.addSuppressed(first, other)
                }
            }
            throw first
        }
    }
}
