package unnamed

/** A [ResultRequest] carrying a Boolean to apply. */
class BooleanRequest(val value: Boolean) : ResultRequest
