package unnamed

public class ResultUnwrapCollector(
  private val collector: ValueCollector,
): ValueCollector {
  override suspend fun emit(value: Any?) {
    // Each value must be a Holder; anything else throws ClassCastException.
    collector.emit(Boxes.wrap((value as Holder<*>).value))
  }
}
