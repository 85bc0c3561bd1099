package unnamed

/** How a batch is sent. */
interface BatchOptions
