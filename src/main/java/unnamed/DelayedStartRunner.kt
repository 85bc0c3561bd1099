/*
 * Starts the data source when invoked as a coroutine block; the scope is unused.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class DelayedStartRunner(private val source: DataSource) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        source.start()
    }
}
