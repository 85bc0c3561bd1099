package unnamed

/** A [Wrapper] that holds a failure's [value]. */
data class ValueEmitter(val value: Any?) : Wrapper()
