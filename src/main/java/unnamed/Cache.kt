package unnamed

/** The first commit's name for the resource files a load reads from. */
typealias Cache = DefaultByteSource
