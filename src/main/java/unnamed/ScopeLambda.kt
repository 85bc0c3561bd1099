package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Calls [function] with a fresh [FlowCollector] and the value and snapshot of the given [ScopeState].
 */
class ScopeLambda(
	private val function: suspend (FlowCollector2, Any?, Any?) -> Unit
) {
	/**
	 * mode is unused; the collector is new on every call.
	 */
	suspend operator fun invoke(state: ScopeState, mode: Any?) {
		val collector = FlowCollector<Any?> {}
		function(collector, state.value, state.snapshot())
	}
}
