package unnamed

/** The [FunctionFactory] ServiceLocatorHolder keeps. */
abstract class ServiceLocator : FunctionFactory()
