/*
 * Resolves the app directory as an okio Path. storageRoot and dataDirectory both give that same
 * directory.
 */
package unnamed

import okio.Path
import okio.Path.Companion.toPath

/**
 * Where the app keeps its files: the directory named by the system property `app.dir`, or
 * `.desktop-audio` in the user's home. The property is read on every access.
 */
object AppPaths : StoreDefaults, SerializationConfig {
    const val DIRECTORY_PROPERTY = "app.dir"

    /**
     * For example, with no property set and a home of /home/u, the directory is
     * /home/u/.desktop-audio.
     */
    val directory: Path
        get() = (System.getProperty(DIRECTORY_PROPERTY)
            ?: "${System.getProperty("user.home")}/.desktop-audio").toPath()

    fun storageRoot(): Path = directory

    override fun dataDirectory(): String = directory.toString()
}
