package unnamed

/** A store's data ([error]) with its hash ([value]) and version ([depth]). */
data class HandlerResult(val value: Int, val error: Any?, val depth: Int)
