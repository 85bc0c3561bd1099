package unnamed

/** What a setup reader is made with: the connection [options] and the [owner] it reads for. */
data class ReaderConfig(val options: ReaderOptions = ReaderOptions(), val owner: Any? = null)
