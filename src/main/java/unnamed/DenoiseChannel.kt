package unnamed

/** One instance of the native noise-suppression engine: [engine] tells its frame size, [processor] processes and gates frames. */
class DenoiseChannel(val engine: NoiseSuppressionEngine, val processor: NoiseSuppressionEngine)
