package unnamed

import okio.FileSystem
import okio.ForwardingFileSystem

/** The file system the stores read and write, passing every call to [delegate]. */
class FileAccess(delegate: FileSystem) : ForwardingFileSystem(delegate)
