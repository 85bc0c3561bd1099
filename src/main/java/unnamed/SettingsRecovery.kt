package unnamed

import java.util.concurrent.locks.ReentrantLock
import okio.FileSystem
import okio.Path

/** Replaces a corrupt JsonSettings file by the defaults. */
class SettingsRecovery(path: () -> Path, fileSystem: FileSystem, lock: ReentrantLock, defaultValue: JsonSettings) :
    StoreRecovery<JsonSettings>(path, fileSystem, lock, defaultValue)
