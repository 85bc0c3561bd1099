package unnamed

internal class NullSafeEmitter<T : Any>(
  private val collector: FlowCollector2<T>
): FlowCollector2<T?> {

    /**
     * Nulls are dropped, so downstream only ever sees non-null values.
     */
    override suspend fun emit(text: T?) {
        if (text != null) {
            collector.emit(text)
        }
    }

}
