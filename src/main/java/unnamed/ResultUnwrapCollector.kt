/*
 * Takes each Holder's value, casts it to Outcome and forwards it wrapped in a ResultBox.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

public class ResultUnwrapCollector(
  private val collector: ValueCollector,
): ValueCollector {
  override suspend fun emit(value: Any?) {
    collector.emit(ResultBox((value as Holder<*>).value as Outcome))
  }
}
