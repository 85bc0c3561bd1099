package unnamed

/** A [Wrapper] that holds a result [value]. */
data class WrappedValue(val value: Any?) : Wrapper()
