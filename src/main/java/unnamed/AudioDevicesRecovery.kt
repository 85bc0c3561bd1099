package unnamed

import java.util.concurrent.locks.ReentrantLock
import okio.FileSystem
import okio.Path

/** Replaces a corrupt PersistedAudioDeviceSelectionConfigCollection file by the defaults. */
class AudioDevicesRecovery(path: () -> Path, fileSystem: FileSystem, lock: ReentrantLock, defaultValue: PersistedAudioDeviceSelectionConfigCollection) :
    StoreRecovery<PersistedAudioDeviceSelectionConfigCollection>(path, fileSystem, lock, defaultValue)
