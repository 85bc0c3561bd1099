/*
 * Stores id and value pairs in two parallel lists kept in step: an entry's id and its value share
 * one index. Every method is synchronized on the table, and every lookup is a linear scan.
 */
package unnamed

/** The open streams of a connection by id, kept in the order they were opened. */
class StreamTable {
    private val ids = ArrayList<Int>()
    private val values = ArrayList<Any>()

    @Synchronized
    fun findIndex(id: Int): Int = ids.indexOf(id)

    @Synchronized
    fun put(id: Int, value: Any): Boolean {
        // A duplicate id is refused with false, and the existing value is kept.
        if (ids.contains(id)) return false
        ids.add(id)
        values.add(value)
        return true
    }

    @Synchronized
    fun get(id: Int): Any? = ids.indexOf(id).takeIf { it >= 0 }?.let { values[it] }

    @Synchronized
    fun release(id: Int) {
        val index = ids.indexOf(id)
        if (index >= 0) {
            ids.removeAt(index)
            values.removeAt(index)
        }
    }

    /**
     * Returns a copy, so callers can iterate over it while other threads put or release entries.
     */
    @Synchronized
    fun values(): List<Any> = values.toList()
}
