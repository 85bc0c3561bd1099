package unnamed

/** The clock of the connection use cases, as AppComponent2 names it. */
class UseCaseFactory : AppClock()
