package unnamed

import java.io.File
import okio.Path
import okio.Path.Companion.toOkioPath

/** Where the program keeps its files. */
object AppPaths {
    /** The app directory; tests point it at a temporary folder. */
    @Volatile
    var directory: File = File(System.getProperty("user.home"), ".audiorelay")

    fun storageRoot(): Path = directory.toOkioPath()
}
