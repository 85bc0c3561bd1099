package unnamed

/** A loaded page: its key, id, request and data, and the time it was loaded at. */
data class PageResult(
    val key: String,
    val id: String,
    val request: PageRequest,
    val data: String,
    val timestamp: Long,
)
