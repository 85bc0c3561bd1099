/*
 * Returns its two arguments as a Pair, first then second, without suspending.
 */
package unnamed

/** Combines the latest values of two flows into a pair. */
class PairCombiner : suspend (Any?, Any?) -> Any? {
    override suspend fun invoke(first: Any?, second: Any?): Any? = Pair(first, second)
}
