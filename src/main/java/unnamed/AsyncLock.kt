package unnamed

import kotlinx.coroutines.sync.Mutex

/** A coroutine lock: the first commit's name for a kotlinx [Mutex]. */
class AsyncLock : Mutex by Mutex()
