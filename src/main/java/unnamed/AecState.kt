package unnamed

/** The echo-cancellation settings; null before they are known. */
data class AecState(val config: AecConfig?)
