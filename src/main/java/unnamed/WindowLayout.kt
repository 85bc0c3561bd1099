/*
 * Computes a cascade position from the number of windows already open.
 */
package unnamed

import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.WindowState

/** Lays out new windows in a cascade, so that none hides the one opened before it. */
class WindowLayout(private val metrics: LayoutMetrics) {
    /** The place of the window opened when [open] windows are open already, at [size] or the default size. */
    fun place(open: Int, size: DpSize? = null): WindowState {
        // The same offset serves for x and y. For example, origin 20 dp and step 30 dp with two
        // windows open gives 80 dp on both axes, and the first window sits at the origin.
        val offset = metrics.origin + metrics.step * open
        return WindowState(position = WindowPosition(offset, offset), size = size ?: metrics.size)
    }
}
