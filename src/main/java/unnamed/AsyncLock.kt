package unnamed

import kotlinx.coroutines.sync.Mutex

/** A coroutine lock: a kotlinx [Mutex]. */
class AsyncLock : Mutex by Mutex()
