package unnamed

/** What an [AudioDeviceManager] works with. */
class DeviceManagerDeps(
    val session: ConnectionSession,
    val role: DeviceRole,
    val deviceSelector: SelectionStorage,
    val deviceSource: DeviceSource,
    val audioRouter: ActualAudioRouter,
    val mutex: SessionMutex,
    val logger: DeviceLogger,
)
