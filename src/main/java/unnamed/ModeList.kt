package unnamed

/** The capture modes offered, in order. */
data class ModeList(val items: List<CaptureMode>)
