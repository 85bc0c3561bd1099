package unnamed

/** Where a session sends data. */
interface Target
