package unnamed

/** The local server's side of the graph; it only holds its executor so far. */
open class LocalServerImpl(private val executor: TimedExecutor)
