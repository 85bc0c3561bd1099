package unnamed

/** The router of the messages from the phone (only its name is needed here so far; the classes that own it give it its members). */
class MessageRouter
