/*
 * Keeps a sorted map split between a fixed array of the smallest keys and a TreeMap for the rest,
 * so every array key sorts below every overflow key.
 */
package unnamed

import java.util.TreeMap

/**
 * A sorted map (protobuf's SmallSortedMap layout): the lowest [arraySize] keys sit in the sorted array
 * [entries], the first [size] slots of it, and every higher key in the overflow [map].
 * [ArrayAndMapIterator] walks the array, then the map.
 */
class HybridMap(private val arraySize: Int) {
    @JvmField val entries = arrayOfNulls<HybridEntry>(arraySize)
    @JvmField var size = 0
    @JvmField val map = TreeMap<Comparable<Any>, Any?>()
    private var immutable = false

    fun put(key: Comparable<Any>, value: Any?): Any? {
        checkMutable()
        // Only the filled slots, 0 until size, are searched.
        val found = entries.binarySearch(key, 0, size)
        if (found >= 0) return entries[found]!!.setValue(value)
        // Insertion point: with array keys 2 and 5, key 4 gives found -2, so at is 1.
        val at = -(found + 1)
        // Only possible when the array is full and the key exceeds all of its keys.
        if (at >= arraySize) return map.put(key, value)
        // A full array moves its largest entry to the map; size drops so the shift below stays
        // within bounds.
        if (size == arraySize) {
            val last = entries[--size]!!
            map[last.key] = last.value
        }
        System.arraycopy(entries, at, entries, at + 1, size - at)
        entries[at] = HybridEntry(this, key, value)
        size++
        return null
    }

    /** Removes the array entry at [index]; the lowest overflow entry, if any, moves into the array. */
    fun removeAt(index: Int): Any? {
        checkMutable()
        val removed = entries[index]!!.value
        System.arraycopy(entries, index + 1, entries, index, size - index - 1)
        entries[--size] = null
        // Refills the freed slot from the smallest overflow key, so the array keeps holding the
        // lowest keys.
        map.pollFirstEntry()?.let { entries[size++] = HybridEntry(this, it.key, it.value) }
        return removed
    }

    fun checkMutable() {
        if (immutable) throw UnsupportedOperationException()
    }

    fun makeImmutable() {
        immutable = true
    }

    fun iterator(): MutableIterator<Any?> = ArrayAndMapIterator(this)

    private fun Array<HybridEntry?>.binarySearch(key: Comparable<Any>, from: Int, to: Int): Int {
        var low = from
        var high = to - 1
        while (low <= high) {
            // ushr keeps the midpoint correct even if low + high overflows Int.
            val mid = (low + high) ushr 1
            val cmp = this[mid]!!.key.compareTo(key)
            when {
                cmp < 0 -> low = mid + 1
                cmp > 0 -> high = mid - 1
                else -> return mid
            }
        }
        return -(low + 1)
    }
}
