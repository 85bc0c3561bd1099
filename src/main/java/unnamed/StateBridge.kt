package unnamed

/** A connection plugin over the session [controller] and its state [holder]. */
class StateBridge(private val controller: SessionController, private val holder: StateHolder) : ComponentPlugin
