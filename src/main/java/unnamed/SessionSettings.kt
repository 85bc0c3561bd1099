package unnamed

/** What one connect attempt runs its session with: the session [options] and its own [lock]. */
class SessionSettings(val options: AudioConnectComponent, val lock: SessionLock)
