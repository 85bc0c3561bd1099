/*
 * Launches one child coroutine per plugin entry, raises ApplicationModulesLoading on the
 * application monitor, and waits for every load. Failures are read from the shared errors list
 * only after all jobs finish. The first failure is thrown, with the others attached to it as
 * suppressed.
 */
package unnamed

import io.ktor.server.application.Application
import io.ktor.server.application.ApplicationModulesLoading
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class ParallelLoader(
    private val inputs: ArrayList<PluginEntry>,
    private val manager: Application,
    private val errors: ArrayList<Throwable>,
    private val classLoader: ClassLoader
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val list = ArrayList<Job>(inputs.size)
        for (item in inputs) {
            @Suppress("UNCHECKED_CAST")
            list.add(scope.launch(block = LoaderLambda(item, manager, classLoader, null) as suspend CoroutineScope.() -> Unit))
        }
        // Yielding gives the newly launched loaders a chance to run before the event is raised.
        yield()
        // ApplicationModulesLoading fires once all loads have started, before waiting on them.
        manager.monitor.raise(ApplicationModulesLoading, manager)
        list.joinAll()
        if (errors.isNotEmpty()) {
            val first = errors[0]
            for (other in errors.drop(1)) {
                // This identity check is needed because Throwable.addSuppressed rejects adding an
                // exception to itself.
                if (first !== other) {
                    first.addSuppressed(other)
                }
            }
            throw first
        }
    }
}
