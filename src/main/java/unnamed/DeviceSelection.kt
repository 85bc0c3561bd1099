package unnamed

/** The device choice of a session under its [controller], as a session handler and a connection plugin; it takes no line of its own. */
class DeviceSelection(private val controller: SessionController, private val state: SelectionState) : PeerLineHandler, ComponentPlugin
