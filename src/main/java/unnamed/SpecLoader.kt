package unnamed

/** The local server as AppComponent2 names it (key y5e). */
open class SpecLoader(executor: TimedExecutor) : LocalServerImpl(executor)
