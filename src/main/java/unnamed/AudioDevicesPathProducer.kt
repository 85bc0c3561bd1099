package unnamed

import okio.Path

/** Names the file of the PersistedAudioDeviceSelectionConfigCollection store. */
class AudioDevicesPathProducer(produce: () -> Path) : () -> Path by produce
