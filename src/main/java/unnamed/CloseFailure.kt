package unnamed

/** The error frame a responder ends its stream with when it fails. */
typealias CloseFailure = ErrorFrame
