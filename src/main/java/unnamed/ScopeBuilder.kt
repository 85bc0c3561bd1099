package unnamed

import kotlin.coroutines.coroutineContext

/**
 * If an entry of the latest batch in [scope] is active, keeps requesting batches with [mode]
 * until a batch has no active entry.
 */
suspend fun awaitReady(scope: CollectionScope, mode: CompletionMode) {
	// If the latest batch has no active entry, runFrom is never called.
	if (scope.latest().items.any { it.active }) {
		do {
			// No retry limit: loops until a batch has no active entry.
			val batch = scope.runFrom(mode)
		} while (batch.items.any { it.active })
	}
}

/**
 * Runs [block] through [run], wrapped in a [ScopeBuilderBlock] bound to the caller's coroutine context.
 */
suspend fun CoroutineScopeHolder.buildScope(block: Function2<Any?, Any?, Any?>) {
	// The caller's context is captured here.
	run(ScopeBuilderBlock(coroutineContext, block, null))
}
