package unnamed

/** A [FunctionFactory] that InnerFactoryProvider hands out. */
abstract class ComponentFactory : FunctionFactory()
