package unnamed

/** How the connection of a session ended, kept in its coroutine context: the [EventLog] of its events. */
typealias DisconnectionState = EventLog
