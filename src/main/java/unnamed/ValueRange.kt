package unnamed

/** A range from [lower] to [upper]. */
data class ValueRange(val lower: Float, val upper: Float)
