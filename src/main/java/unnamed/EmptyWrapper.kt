package unnamed

/** A [Wrapper] that holds nothing. */
data object EmptyWrapper : Wrapper()
