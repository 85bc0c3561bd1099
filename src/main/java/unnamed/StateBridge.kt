package unnamed

/** Joins the session [controller] to its state [holder]. */
class StateBridge(private val controller: SessionController, private val holder: StateHolder) : ComponentPlugin
