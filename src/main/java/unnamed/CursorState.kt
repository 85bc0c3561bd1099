/*
 * Wraps a lazy iterator over the source, built by PagedBitSetIterator with this cursor state.
 */
package unnamed

/** Iterator over a [BitSetSource]; [cursor] is the slot of the element last returned, which [remove] drops. */
class CursorState(private val source: BitSetSource) : MutableIterator<Any?> {
    var cursor = -1
    private val elements = iterator { with(PagedBitSetIterator(source, this@CursorState)) { invoke() } }

    override fun hasNext() = elements.hasNext()

    override fun next() = elements.next()

    override fun remove() {
        check(cursor != -1) { "remove() was called before next()" }
        source.bitSet.removeAt(cursor)
        // Resetting the cursor to -1 makes a second remove without a next in between fail the
        // check.
        cursor = -1
    }
}
