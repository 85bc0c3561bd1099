package unnamed

/** Set helpers for Java callers. */
object Sets {
    /** The given elements as a read-only set, in their order, like kotlin's setOf. */
    @JvmStatic
    fun <T> setOf(vararg elements: T): Set<T> = kotlin.collections.setOf(*elements)
}
