/*
 * Turns a pair of Boolean flags into a flow through the transform and sends all of its values
 * downstream.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

public class PairTransformCollector(
  private val transform: ValueTransform,
  private val scope: CoroutineScope,
) {
  public suspend fun collect(collector: FlowCollector<Any?>, pair: Pair<Any?, Any?>) {
    // A null or non-Boolean element makes these casts throw.
    val stateFlow = transform.build(pair.first as Boolean, pair.second as Boolean, scope, null)
    collector.emitAll(stateFlow)
  }

}
