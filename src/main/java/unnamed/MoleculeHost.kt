/*
 * Holds the shared start flag and the composition context for presenters; started stays false
 * until something sets it.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Where presenters run as flows (MoleculeCollectLambda): [started] turns true once the Compose UI
 * has started, and [options] is the context their compositions run in.
 */
class MoleculeHost(val options: CoroutineContext = EmptyCoroutineContext) {
    val started = MutableStateFlow(false)
}

/** Whether the UI has started. */
class ReadyPredicate(completion: Any?) : suspend (Any?) -> Boolean {
    /**
     * Only the Boolean true passes; null, false or any other value means not ready.
     */
    override suspend fun invoke(started: Any?) = started == true
}

object Flags {
    /** Whether presenters check that they run on the main thread. */
    const val enabled = false
}
