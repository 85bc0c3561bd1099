package unnamed

/** The output a channel plays to: [device], opened with [format]. */
data class OutputSelection(val device: AudioDeviceRef, val format: AudioFormat)
