package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Drives work through [pipe]: [signal] sends it one wake-up signal. */
class Controller(val pipe: SignalPipe) {
    @Suppress("UNCHECKED_CAST")
    fun signal(scope: CoroutineScope): Job =
        scope.launch(block = ProcessLambda(this, null) as suspend CoroutineScope.() -> Unit)
}
