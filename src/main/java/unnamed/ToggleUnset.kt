package unnamed

/** The setting has not been chosen. */
data object ToggleUnset : ToggleState()
