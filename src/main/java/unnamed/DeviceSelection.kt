package unnamed

/** The device choice of a session under its [controller]. */
class DeviceSelection(private val controller: SessionController, private val state: SelectionState) : PeerLineHandler, ComponentPlugin
