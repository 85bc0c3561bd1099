/*
 * Runs the globally registered start-up steps in registration order each time it is invoked.
 */
package unnamed

import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope

/** The program's one-time start-up work: each registered step, in order. */
class InitializationBlock : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        steps.forEach { it() }
    }

    companion object {
        /**
         * Shared by every instance; copy-on-write, so steps added during a run do not disturb it.
         */
        val steps = CopyOnWriteArrayList<() -> Unit>()
    }
}
