package unnamed

/** An event's details; [key] is text, or its encoded bytes until first read. */
class EventDetails(var key: Any?)
