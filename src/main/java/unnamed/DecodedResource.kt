package unnamed

/** A resource read as [text], under its [name]. */
data class DecodedResource(val name: String, val text: String)
