package unnamed

/** The owner of a session's device lock: [manager], for session [sessionId]. */
data class ExclusiveBlock(val manager: AudioDeviceManager, val sessionId: Int)
