package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.withContext

class AtomicStateRunner {
    val state = AtomicReference(States.initial)

    /** Runs [state] in the shared context and rethrows the failure it reports, if any. */
    suspend fun runWithState(state: StateTask) {
        // The block returns its failure rather than throwing; null means success.
        val failure: Throwable? = withContext(SharedContext.instance, StateTaskBlock(this, state))
        if (failure == null) return
        throw failure
    }
}
