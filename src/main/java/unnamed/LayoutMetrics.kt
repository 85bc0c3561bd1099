package unnamed

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/** The measures new windows are laid out with: where the first goes, how far each next one moves, their size. */
class LayoutMetrics(
    val origin: Dp = 48.dp,
    val step: Dp = 32.dp,
    val size: DpSize = WindowSizer.DEFAULT,
)
