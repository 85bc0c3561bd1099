package unnamed

/** The kind of resource a load asks for. */
typealias ConfigKey = HeaderSpec
