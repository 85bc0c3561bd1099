package unnamed

import okio.FileSystem
import okio.Path

/** Resources kept as files under [root], one per key. */
class DefaultByteSource(private val root: Path, private val fileSystem: FileSystem = FileSystem.SYSTEM) : ByteSource {
    /** The bytes stored under [key]; FileNotFoundException when there are none. */
    fun load(key: String): ByteArray = fileSystem.read(root.resolve(key)) { readByteArray() }
}
