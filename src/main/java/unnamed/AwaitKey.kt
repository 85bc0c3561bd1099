package unnamed

/** Waits on a ready gate. */
data object AwaitKey
