package unnamed

/** Which way a session's stream carries audio: to the peer ([SENDER]) or from it ([RECEIVER]). */
enum class StreamKind { SENDER, RECEIVER }
