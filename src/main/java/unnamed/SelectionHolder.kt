package unnamed

/** The audio-device selection (only its name is needed here so far; the device classes give it its members). */
class SelectionHolder
