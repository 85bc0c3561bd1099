package unnamed

/** Captured audio: interleaved 16-bit samples of [channels] channels. */
class AudioFrame(val samples: ShortArray, val channels: Int)
