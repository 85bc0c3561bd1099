package unnamed

/** The combined states: the action check, whether either state is on, and the items of both. */
data class ObjectResult(val allowed: Boolean, val enabled: Boolean, val items: List<Any?>)
