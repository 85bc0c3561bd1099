package unnamed

/** Collection helpers for Java callers. */
object CollectionHelpers {
    /** Adds all [elements] to [target]; true when [target] changed. */
    @JvmStatic
    fun <T> addAll(target: MutableCollection<in T>, elements: Iterable<T>): Boolean = target.addAll(elements)
}
