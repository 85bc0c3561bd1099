/*
 * Runs loadRepository for the host's repository on that repository's dispatcher, suspending until
 * it finishes.
 */
package unnamed

import kotlinx.coroutines.withContext

internal class ScopeLauncher(
    private val host: LauncherHost,
) {

    suspend fun run() {
        val repository = host.repository
        withContext(repository.dispatcher) {
            loadRepository(repository)
        }
    }
}
