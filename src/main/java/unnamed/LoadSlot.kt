/*
 * A single-value slot with a filled flag, and the host that supplies a source and receives three
 * loaded values.
 */
package unnamed

/** One of the slots a [LoadSlotCollector] fills; [filled] tells an empty slot from one holding null. */
class LoadSlot {
    var value: Any? = null
    var filled = false
}

/** Whose source a [parallelLoad] collects, and who gets the three values it loads. */
interface ParallelLoadHost {
    val source: Iterable<Any?>

    fun loaded(a: Any?, b: Any?, c: Any?)
}
