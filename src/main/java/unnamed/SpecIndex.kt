package unnamed

/** The bridge to the local server as AppComponent2 names it. */
class SpecIndex(facade: LocalServerFacade, time: TimeProvider) : LocalServerBridge(facade, time)
