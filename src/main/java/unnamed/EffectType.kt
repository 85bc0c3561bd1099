package unnamed

/** A microphone effect as the echo-cancellation settings name it. */
enum class EffectType { AutomaticGainControl, EchoCanceller, NoiseSuppressor }
