/*
 * Keeps recorded errors in memory, in the order they were recorded.
 */
package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/** Errors kept for a diagnostics report, each with its code and an optional note. */
object Diagnostics {
    data class Entry(val code: Int, val note: String?, val error: Throwable)

    /**
     * Copy-on-write, so threads can record and read at once; each record copies the whole list.
     */
    val entries: MutableList<Entry> = CopyOnWriteArrayList()

    fun record(code: Int, note: String?, error: Throwable) {
        entries += Entry(code, note, error)
    }
}
