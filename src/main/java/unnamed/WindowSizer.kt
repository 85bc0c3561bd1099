/*
 * Converts stored width and height to a DpSize and back.
 */
package unnamed

import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isSpecified
import kotlin.math.roundToInt

/** Turns a window's stored width and height into its size and back; with none stored, it opens at [DEFAULT]. */
class WindowSizer {
    fun size(settings: JsonWindowSettings): DpSize {
        // If either side is missing, both fall back to 800 × 600.
        val width = settings.width ?: return DEFAULT
        val height = settings.height ?: return DEFAULT
        return DpSize(width.dp, height.dp)
    }

    /**
     * Each side is stored on its own. An unspecified width stores null while the height is still
     * kept, and 1024.4 dp rounds to 1024.
     */
    fun store(size: DpSize, settings: JsonWindowSettings): JsonWindowSettings = settings.copy(
        width = size.width.takeIf { it.isSpecified }?.value?.roundToInt(),
        height = size.height.takeIf { it.isSpecified }?.value?.roundToInt(),
    )

    companion object {
        /** Compose's own size for a new window. */
        val DEFAULT = DpSize(800.dp, 600.dp)
    }
}
