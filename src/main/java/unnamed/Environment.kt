package unnamed

/** What readers of request bodies share: the JSON [format]. */
class Environment(val format: JsonCodec)
