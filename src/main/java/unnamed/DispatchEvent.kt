package unnamed

/** An event for [target], with an optional [detail]. */
data class DispatchEvent(val target: Any?, val detail: Any?)
