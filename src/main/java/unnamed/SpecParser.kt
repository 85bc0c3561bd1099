package unnamed

/** The local server's API client as AppComponent2 names it. */
class SpecParser : ProbePort()
