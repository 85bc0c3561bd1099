package unnamed

import java.util.concurrent.locks.ReentrantLock
import okio.FileSystem
import okio.Path

/** Replaces a corrupt LegacyConnectionSpecs file by the defaults. */
class LegacySpecsRecovery(path: () -> Path, fileSystem: FileSystem, lock: ReentrantLock, defaultValue: LegacyConnectionSpecs) :
    StoreRecovery<LegacyConnectionSpecs>(path, fileSystem, lock, defaultValue)
