/*
 * Sets the host's progress to 1.0f when invoked; the scope is unused.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ProgressEmitter(private val host: LauncherHost) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        host.progress.update(1.0f)
    }
}
