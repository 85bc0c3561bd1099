package unnamed

/** The setting holds a custom choice. */
data object ToggleCustom : ToggleState()
