package unnamed

/** The capture a noise-removal session is set up for. */
typealias SessionOptions = CaptureConfig
