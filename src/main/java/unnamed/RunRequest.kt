package unnamed

/** What a [RequestRunner] runs. */
typealias RunRequest = DispatchRequest
