package unnamed

import java.util.concurrent.locks.ReentrantLock
import okio.FileSystem
import okio.Path

/** Replaces a corrupt JsonWindowSettings file by the defaults. */
class WindowSettingsRecovery(path: () -> Path, fileSystem: FileSystem, lock: ReentrantLock, defaultValue: JsonWindowSettings) :
    StoreRecovery<JsonWindowSettings>(path, fileSystem, lock, defaultValue)
