package unnamed

public class PairTransformCollector(
  private val transform: ValueTransform,
  private val scope: TransformContext,
) {
  public suspend fun collect(collector: ValueCollector, pair: ValuePair) {
    // Both pair elements must be Booleans, or the casts throw.
    val stateFlow = transform.build(pair.first as Boolean, pair.second as Boolean, scope, null)
    FlowBuilder.emitAll(collector, stateFlow)
  }

}
