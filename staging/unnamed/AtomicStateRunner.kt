package unnamed

import java.util.concurrent.atomic.AtomicReference

class AtomicStateRunner {
    val state = AtomicReference(States.initial)

    /** Runs [state] in the shared context and rethrows the failure it reports, if any. */
    suspend fun runWithState(state: StateTask) {
        // The block returns its failure rather than throwing; null means success.
        val failure: Throwable? = Contexts.runIn(SharedContext.instance, StateTaskBlock(this, state, null))
        if (failure == null) return
        throw failure
    }
}
