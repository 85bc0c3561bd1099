package unnamed

/** The audio-stream handler's way back to the component, for what it needs after it is built. */
class StreamHandlerCallback(private val component: ScopedComponent)
