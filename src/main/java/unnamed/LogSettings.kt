/*
 * Chooses the export folder: the settings' log directory when one is set, otherwise logs under the
 * app directory.
 */
package unnamed

import kotlinx.coroutines.flow.first
import okio.Path
import okio.Path.Companion.toPath

/** Where the log is exported: the folder the settings name, or the logs folder of the app directory. */
class LogSettings(private val settings: Dispatcher) {
    suspend fun directory(): Path = settings.query { it.logDirectory }.first()?.toPath() ?: AppPaths.directory.resolve("logs")
}
