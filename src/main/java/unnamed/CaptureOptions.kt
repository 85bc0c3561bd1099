package unnamed

/** Capture processing options: without [noiseSuppression] the samples pass the engine by. */
class CaptureOptions(val noiseSuppression: Boolean = true)
