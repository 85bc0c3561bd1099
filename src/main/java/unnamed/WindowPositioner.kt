/*
 * Maps stored integer coordinates to Compose positions and back, rounding dp values to whole
 * numbers when storing.
 */
package unnamed

import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPosition
import kotlin.math.roundToInt

/** Turns a window's stored x and y into its position on screen and back; with none stored, the system places it. */
class WindowPositioner {
    fun position(settings: JsonWindowSettings): WindowPosition {
        // If either coordinate is missing, the system places the window; both must be stored for a
        // fixed place.
        val x = settings.x ?: return WindowPosition.PlatformDefault
        val y = settings.y ?: return WindowPosition.PlatformDefault
        return WindowPosition(x.dp, y.dp)
    }

    /**
     * An unspecified position clears both coordinates. Otherwise roundToInt applies, so 120.4 dp
     * stores as 120 and 120.5 dp as 121.
     */
    fun store(position: WindowPosition, settings: JsonWindowSettings): JsonWindowSettings =
        if (!position.isSpecified) settings.copy(x = null, y = null)
        else settings.copy(x = position.x.value.roundToInt(), y = position.y.value.roundToInt())
}
