package unnamed

import kotlinx.coroutines.sync.Mutex

/** The lock one connect attempt writes its frames under, one whole frame at a time. */
class SessionLock : Mutex by Mutex()
