package unnamed

/** Where an event is dispatched to. */
interface EventTarget
