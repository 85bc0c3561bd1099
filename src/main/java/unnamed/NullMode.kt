package unnamed

/** The [ExportMode] of a request that names no platform. */
data object NullMode : ExportMode
