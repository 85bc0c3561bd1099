/*
 * Writes lines to log-<time>.txt in the configured directory on the provider's dispatcher,
 * creating the directory first.
 */
package unnamed

import kotlinx.coroutines.withContext
import okio.FileSystem
import okio.Path

/** Writes the log's lines to a new file in the export folder. */
class LogExporter(private val settings: LogSettings, private val dispatchers: DispatcherProvider) {
    /** The file written, named after [time] (milliseconds since the epoch). */
    suspend fun export(lines: List<String>, time: Long): Path = withContext(dispatchers.dispatcher.value) {
        val directory = settings.directory()
        FileSystem.SYSTEM.createDirectories(directory)
        val file = directory.resolve("log-$time.txt")
        // Every line, the last one too, ends with a newline; an existing file with the same name
        // is overwritten.
        FileSystem.SYSTEM.write(file) { lines.forEach { writeUtf8(it).writeUtf8("\n") } }
        file
    }
}
