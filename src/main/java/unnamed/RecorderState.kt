package unnamed

/** Where the microphone recorder stands. */
enum class RecorderState { Idle, Starting, Running }
