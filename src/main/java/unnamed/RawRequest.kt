package unnamed

/** A request as it arrives: each part may be missing. */
data class RawRequest(val region: Triple<Int, Int, Int>?, val category: String?, val variant: RequestVariant?)
