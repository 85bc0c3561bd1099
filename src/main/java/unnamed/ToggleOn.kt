package unnamed

/** The setting is on. */
data object ToggleOn : ToggleState()
