package unnamed

/** The side a desktop takes in a connection: it plays what the phone sends (Receiver) or sends to it (Sender). */
enum class ConnectionRole { Sender, Receiver }
