package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Runs a fresh copy of [ReadStringLambda] and returns its result.
 */
class StartReadStringLambda(private val store: ReadStringLambda) {
	suspend operator fun invoke(owner: Any?): Any? {
		// owner is unused; each call gets its own instance built from the shared store.
		val lam = ReadStringLambda(store.store, null)
		return suspendCoroutineUninterceptedOrReturn { lam.invoke(it) }
	}
}
