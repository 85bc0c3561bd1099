package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Stand-in for the outside purchase service (the store that sells the licence). No purchase can be
 * made here, so it answers unpaid; only a test's own call to [setPaid] changes that answer.
 */
class PurchaseService {
    private val state = MutableStateFlow(false)
    val paid: StateFlow<Boolean> = state

    fun setPaid(paid: Boolean) {
        state.value = paid
    }
}
