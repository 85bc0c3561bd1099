/*
 * Emits one WindowedPage whose window is clamped to spec.maxSize and, when WindowAligner returns
 * an offset, moved to that aligned start. The page carries a block flow that loads the window from
 * source.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.windowedFetchCoroutine(window: PageWindow, source: WindowSource, spec: WindowSpec) {
    val requested = window.size
    val maxSize = spec.maxSize
    var size = requested
    // For example, a requested size of 50 with maxSize 20 becomes 20.
    if (size > maxSize) {
        size = maxSize
    }

    var clamped = PageWindow.copyWith(window, 0, size, 1)
    val offset =
        WindowAligner.align(
            clamped.start, spec.alignment
        )
    // A null offset keeps the clamped start unchanged.
    if (offset != null) {
        clamped = PageWindow.copyWith(clamped, offset.toInt(), 0, 6)
    }
    val block = WindowLoadBlock(clamped, null, source, spec)

    val page = WindowedPage(clamped, BlockFlow(block))

    this.emit(page)
}
