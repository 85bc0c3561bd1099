package unnamed

/** The empty [Wrapper] in the page files. */
typealias EmptyResult = EmptyWrapper
