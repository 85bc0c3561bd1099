package unnamed

/** A microphone effect of the phone's audio configuration. */
enum class AudioEffect { AutomaticGainControl, EchoCanceller, NoiseSuppressor }
