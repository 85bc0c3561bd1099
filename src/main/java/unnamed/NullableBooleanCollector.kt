package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each ToggleState to a nullable Boolean before forwarding it. ToggleOn gives true,
 * ToggleUnset gives null and ToggleCustom throws NullPointerException, so false is never emitted.
 */
class NullableBooleanCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val flag = when (value as ToggleState) {
            is ToggleOn -> true
            is ToggleCustom -> throw kotlin.NullPointerException()
            ToggleUnset -> null
            else -> throw NoWhenBranchMatchedException()
        } as Boolean?

        downstream.emit(flag)
    }
}
