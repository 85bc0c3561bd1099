package unnamed

class VarargsCollector(
    private val collector: ValueCollector,
    private val args: Array<out Any?>,
) {

    /**
     * Emits all args once as a single list, not one emission per element.
     */
    suspend fun collect() {
        val list = ArrayHelpers.asList(args)
        collector.emit(list)
    }
}
