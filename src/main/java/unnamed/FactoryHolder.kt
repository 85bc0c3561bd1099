package unnamed

/** Holds a factory lookup for later use. */
class FactoryHolder(val factory: FunctionFactory)
