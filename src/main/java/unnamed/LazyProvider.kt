package unnamed

/** A [LazyHolder] as AppComponent2 names it. */
class LazyProvider<T>(initializer: () -> T) : LazyHolder<T>(initializer)
