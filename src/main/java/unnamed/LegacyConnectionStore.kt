/*
 * Reads the old settings.properties file into a string map, which is empty when the file is
 * absent.
 */
package unnamed

import java.io.StringReader
import java.util.Properties
import okio.FileSystem
import okio.Path

/**
 * The storage of older versions: key=value lines in settings.properties in the app directory. It
 * is only read, so every migration that takes values from it sees the same file.
 */
class LegacyConnectionStore : LoggerSinkImpl {
    private val fileSystem = FileSystem.SYSTEM

    /**
     * Resolved again on each access against the current app directory.
     */
    val file: Path
        get() = AppPaths.directory.resolve("settings.properties")

    override fun exists(): Boolean = fileSystem.exists(file)

    override fun read(): Map<String, String> {
        if (!exists()) return emptyMap()
        val properties = Properties()
        // Read as UTF-8 text through a Reader, so Properties does not decode the bytes as
        // ISO-8859-1.
        properties.load(StringReader(fileSystem.read(file) { readUtf8() }))
        return properties.stringPropertyNames().associateWith { properties.getProperty(it) }
    }
}
