package unnamed

/** Makes the receivers of a connection component. */
class ReceiverFactory(private val component: ScopedComponent)
