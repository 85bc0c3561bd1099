package unnamed

/** The first commit's name for the empty [Wrapper] in the page files. */
typealias EmptyResult = EmptyWrapper
