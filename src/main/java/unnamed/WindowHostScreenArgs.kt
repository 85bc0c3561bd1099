package unnamed

import androidx.compose.ui.unit.DpSize

/** The window the WindowHost screen opens: its name and, if it needs one, its own size. */
data class WindowHostScreenArgs(val name: String, val size: DpSize? = null)
