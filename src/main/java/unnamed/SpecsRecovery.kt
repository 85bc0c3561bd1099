package unnamed

import java.util.concurrent.locks.ReentrantLock
import okio.FileSystem
import okio.Path

/** Replaces a corrupt ConnectionSpecs file by the defaults. */
class SpecsRecovery(path: () -> Path, fileSystem: FileSystem, lock: ReentrantLock, defaultValue: ConnectionSpecs) :
    StoreRecovery<ConnectionSpecs>(path, fileSystem, lock, defaultValue)
