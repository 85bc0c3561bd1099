package unnamed

/** A value built by [initializer] on first use and kept from then on. */
open class LazyHolder<T>(initializer: () -> T) : Lazy<T> by lazy(initializer)
