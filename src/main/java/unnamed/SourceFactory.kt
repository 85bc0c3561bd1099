package unnamed

/** Makes the audio sources of a connection component. */
class SourceFactory(private val component: ScopedComponent)
