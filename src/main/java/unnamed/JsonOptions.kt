package unnamed

/** A fixed set of JSON options, in the order JsonOptionsBuilder lists them. */
data class JsonOptions(
    val encodeDefaults: Boolean,
    val ignoreUnknownKeys: Boolean,
    val isLenient: Boolean,
    val useArrayPolymorphism: Boolean,
    val allowStructuredMapKeys: Boolean,
    val explicitNulls: Boolean,
    val coerceInputValues: Boolean,
    val prettyPrint: Boolean,
)
