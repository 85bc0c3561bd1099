package unnamed

/** The resource files a load reads from. */
typealias Cache = DefaultByteSource
