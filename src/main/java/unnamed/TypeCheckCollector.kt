package unnamed

import kotlinx.coroutines.flow.FlowCollector

public class TypeCheckCollector(
  private val collector: ValueCollector,
): ValueCollector {
  override suspend fun emit(value: Any?) {
    // Success values are rebuilt as Empty or Some, Failure passes through unchanged, and any
    // other outcome throws UnexpectedState.
    val result = when (val r = (value as ResultBox).outcome) {
      is Success -> {
        val outcome = r.value
        val newOutcome = when (outcome) {
          is Empty -> outcome
          is Some -> Some(outcome.value)
          else -> throw UnexpectedState()
        }
        Success(newOutcome)
      }
      is Failure -> r
      else -> throw UnexpectedState()
    }
    collector.emit(ResultBox(result))
  }
}
