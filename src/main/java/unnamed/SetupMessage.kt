package unnamed

/** The message a setup reader reads. */
typealias SetupMessage = SetupFrameResponse
