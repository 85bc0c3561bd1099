package unnamed

/** The device [ids] when it is there, else [fallback] (null for the system default). */
data class MaybeSource(val ids: DeviceIds, val fallback: StreamSource?) : StreamSource
