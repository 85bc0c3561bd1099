package unnamed

/** Dispatches events through its [channel]. */
class EventDispatcher(val channel: EventChannel)
