package unnamed

/** The device the Devices screen opens with selected, if any. */
data class DevicesScreenArgs(val selectedId: String? = null)
