/*
 * Reports new files in watched directories through a suspending loop over a WatchService. The
 * directories must be registered with the service before watch runs. Only creation events are
 * passed on.
 */
package unnamed

import java.nio.file.ClosedWatchServiceException
import java.nio.file.Path
import java.nio.file.StandardWatchEventKinds
import java.nio.file.WatchService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible

/** Passes each file created in a watched directory to [onCreated]. */
open class DirectoryWatcher(
    private val onCreated: suspend (Path) -> Unit = { Logger.info("New file in the app directory: $it") },
) {
    /**
     * Takes [service]'s events until the watched directory can no longer be watched (it was removed)
     * or the service is closed.
     */
    open suspend fun watch(service: WatchService) {
        while (true) {
            val key = try {
                // take blocks until a key is signalled; runInterruptible lets cancelling the
                // coroutine interrupt it.
                runInterruptible(Dispatchers.IO) { service.take() }
            } catch (e: ClosedWatchServiceException) {
                return
            }
            // The watchable is the registered directory, and each event's context is a name
            // relative to it.
            val directory = key.watchable() as Path
            for (event in key.pollEvents()) {
                // Other kinds, including OVERFLOW, are skipped.
                if (event.kind() == StandardWatchEventKinds.ENTRY_CREATE) onCreated(directory.resolve(event.context() as Path))
            }
            // reset re-arms the key for more events, and false means the key is no longer valid.
            if (!key.reset()) return
        }
    }
}
