package unnamed

/** The way to the local server for the presenters: its facade and the app clock. */
open class LocalServerBridge(private val facade: LocalServerFacade, private val time: TimeProvider)
