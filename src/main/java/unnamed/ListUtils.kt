package unnamed

/** Collection helpers for AppComponent2. */
object ListUtils {
    /** The given elements as a read-only set, in their order, like kotlin's setOf. */
    @JvmStatic
    fun <T> setOf(vararg elements: T): Set<T> = kotlin.collections.setOf(*elements)
}
