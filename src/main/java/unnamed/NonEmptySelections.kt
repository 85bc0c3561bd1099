/*
 * Wraps NonEmptyListPredicate as a suspend function object over lists of device selections.
 */
package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** True for a list that holds a selection; the test is [NonEmptyListPredicate]'s. */
class NonEmptySelections : suspend (List<DeviceSelectionConfig>) -> Boolean {
    /**
     * A new predicate gets the caller's continuation directly, so it may answer at once or
     * suspend.
     */
    override suspend fun invoke(selections: List<DeviceSelectionConfig>): Boolean =
        suspendCoroutineUninterceptedOrReturn { NonEmptyListPredicate(null).invoke(selections, it) }
}
