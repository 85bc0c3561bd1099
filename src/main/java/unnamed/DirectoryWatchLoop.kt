/*
 * Keeps a watch for newly created entries on AppPaths.directory for as long as the coroutine is
 * active, handing each fresh WatchService to the watcher.
 */
package unnamed

import java.nio.file.FileSystems
import java.nio.file.StandardWatchEventKinds
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class DirectoryWatchLoop(private val watcher: DirectoryWatcher) {

    suspend fun run() {
        while (currentCoroutineContext().isActive) {
            // A new service is made on each pass and closed by use once watch returns, then the
            // loop waits a minute before registering again.
            val service = FileSystems.getDefault().newWatchService()
            service.use {
                val directory = AppPaths.directory.toFile()
                // Creates the directory when absent, since register fails on a missing path.
                directory.mkdirs()
                directory.toPath().register(service, StandardWatchEventKinds.ENTRY_CREATE)
                watcher.watch(service)
            }
            delay(1.minutes)
        }
    }
}
