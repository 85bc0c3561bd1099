package unnamed

/** Gives out the ids of the messages the app sends. */
class MessageIdSource
