/*
 * Keeps distinct elements in fill order in fixed arrays: add appends a slot and links it after the
 * previous tail, removeAt splices a slot out, and the iterator walks the next links from index.
 */
package unnamed

/**
 * An insertion-ordered set laid out like androidx.collection's OrderedScatterSet: [bitSet] keeps the
 * elements in slots and, per slot, a link word whose bits 0-30 hold the previous slot and bits 31-61
 * the next one (0x7FFFFFFF: none). [iterator] follows the links from the head.
 */
class BitSetSource(capacity: Int) {
    val bitSet = Table(capacity)

    fun add(element: Any?): Boolean = bitSet.add(element)

    fun iterator(): MutableIterator<Any?> = CursorState(this)

    class Table(capacity: Int) {
        val values = arrayOfNulls<Any?>(capacity)
        val words = LongArray(capacity)

        /** The first slot in insertion order. */
        var index = NONE
        private var tail = NONE
        private var used = 0
        private val live = BooleanArray(capacity)

        fun add(element: Any?): Boolean {
            // Duplicates are found by a linear scan over live slots, so add is O(n) and returns
            // false for an element already present.
            if ((0 until used).any { live[it] && values[it] == element }) return false
            check(used < values.size) { "set is full" }
            // Slots are handed out only once; removed slots stay empty, so capacity counts every
            // add ever made.
            val slot = used++
            values[slot] = element
            live[slot] = true
            words[slot] = link(tail, NONE)
            if (tail == NONE) index = slot else words[tail] = link(prev(tail), slot)
            tail = slot
            return true
        }

        /** Unlinks the element in [slot]; the slot is not reused. */
        fun removeAt(slot: Int) {
            val prev = prev(slot)
            val next = next(slot)
            if (prev == NONE) index = next else words[prev] = link(prev(prev), next)
            if (next == NONE) tail = prev else words[next] = link(prev, next(next))
            live[slot] = false
            values[slot] = null
        }

        private fun prev(slot: Int) = (words[slot] and NONE.toLong()).toInt()

        private fun next(slot: Int) = ((words[slot] shr 31) and NONE.toLong()).toInt()

        // Packs prev in bits 0-30 and next from bit 31: link(3, 7) = 3 + (7 shl 31), read back as
        // prev 3 and next 7.
        private fun link(prev: Int, next: Int) = prev.toLong() or (next.toLong() shl 31)
    }

    private companion object {
        const val NONE = Int.MAX_VALUE
    }
}
