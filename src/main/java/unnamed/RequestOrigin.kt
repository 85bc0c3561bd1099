package unnamed

/** Where a request to connect comes from. */
enum class RequestOrigin { Remote }
