package unnamed

/** An event carrying an item. */
class ItemEvent(val payload: Any?)
