package unnamed

/** The local server as AppComponent2 names it (key y5e). */
class SpecLoader(executor: TimedExecutor) : LocalServerImpl(executor)
