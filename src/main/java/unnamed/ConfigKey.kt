package unnamed

/** The first commit's name for the kind of resource a load asks for. */
typealias ConfigKey = HeaderSpec
