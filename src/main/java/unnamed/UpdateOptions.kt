package unnamed

/** How state updates are to be applied. */
interface UpdateOptions
