package unnamed

/** A request in model form; each part is null when the raw request lacked it. */
data class RequestModel(val region: Region?, val category: Category?, val item: RequestItem?)
