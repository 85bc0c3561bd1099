/*
 * Describes a window of items; copyWith lets a caller override only some fields. E.g. window (10,
 * 20) with start 5, size 0 and mask 2 gives (5, 20).
 */
package unnamed

/** A run of [size] items from [start]. */
data class PageWindow(val start: Int, val size: Int) {
    companion object {
        /**
         * A copy of [window] in the form of a data class's `copy$default`: bit 0 of [mask] keeps the
         * window's start in place of [start], bit 1 its size in place of [size].
         */
        fun copyWith(window: PageWindow, start: Int, size: Int, mask: Int): PageWindow = window.copy(
            start = if (mask and 1 != 0) window.start else start,
            size = if (mask and 2 != 0) window.size else size,
        )
    }
}
