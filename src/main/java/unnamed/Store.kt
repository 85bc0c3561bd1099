package unnamed

/** Where a stored text is read from. */
class Store(val source: TextSource)
