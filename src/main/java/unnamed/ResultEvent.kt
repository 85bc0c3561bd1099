package unnamed

/** An event that carries a result. */
data class ResultEvent(val result: Any?)
