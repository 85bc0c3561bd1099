package unnamed

/** The environment a chain of resolvers shares. */
interface ResolverContext
