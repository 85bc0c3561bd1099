package unnamed

/** The direction the Selection screen chooses an audio device for. */
data class SelectionScreenArgs(val direction: Headers)
