package unnamed

/** The responder mode stored under [name]. */
fun toModeValue(name: String): ResponderMode = ResponderMode.valueOf(name)
