package unnamed

/** The gateway to the connections as AppComponent2 names it; [ids] is the event log (key ikc). */
class UseCaseSet(clock: ClockProvider, binder: ConnectionBinder, runner: RetryingRunner, ids: IdGenerator) :
    RequestGateway(clock, binder, runner, ids as EventLog)
