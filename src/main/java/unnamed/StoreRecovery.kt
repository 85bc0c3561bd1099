/*
 * Handles a store's corruption error by keeping a backup of the unreadable file and returning the
 * default value. Recoveries that share the lock take turns.
 */
package unnamed

import androidx.datastore.core.CorruptionException
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import okio.FileSystem
import okio.Path

/**
 * What a store does with a file it cannot read: it keeps a copy beside it (`<name>.corrupt`) and
 * starts over from [defaultValue], which the store then writes in its place.
 */
open class StoreRecovery<T>(
    private val path: () -> Path,
    private val fileSystem: FileSystem,
    private val lock: ReentrantLock,
    private val defaultValue: T,
) : (CorruptionException) -> T {
    override fun invoke(error: CorruptionException): T = lock.withLock {
        val file = path()
        Logger.warn("$file is corrupt; it is kept as ${file.name}.corrupt and replaced by the defaults", error)
        if (fileSystem.exists(file)) {
            // For settings.pb the backup is settings.pb.corrupt in the same folder. An older
            // backup is deleted first, so the copy holds the latest corrupt content.
            val copy = file.parent!!.resolve("${file.name}.corrupt")
            fileSystem.delete(copy)
            fileSystem.copy(file, copy)
        }
        defaultValue
    }
}
