package unnamed

/** How a session component was asked for: the name of the peer it is for. */
data class ComponentOptions(val peerName: String? = null)

/** Binds the session to the component that built it. */
class ComponentBinder(val component: ComponentBase)

/** The ports and dispatchers a session binds its streams with (key yd2 and zd2). */
class SessionBinder(val ports: PortBinder, val dispatchers: DispatcherPair)
