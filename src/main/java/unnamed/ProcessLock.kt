package unnamed

import java.util.concurrent.locks.ReentrantLock

/** The lock a store's corruption recovery holds while it replaces the file. */
class ProcessLock : ReentrantLock()
