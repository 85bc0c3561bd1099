package unnamed

/** The direction of an audio device or stream. */
enum class Headers { Input, Output }
