package unnamed

import okio.FileSystem

/** The stores' file access. */
object FileAccessDefaults {
    /** The host's file system. */
    @JvmField
    val SYSTEM: FileAccess = FileAccess(FileSystem.SYSTEM)
}
