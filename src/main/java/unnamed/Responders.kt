package unnamed

/** The responders a session answers its streams with, one per strategy. */
class Responders(
    val sharedResponder: StreamTarget<SharedRequest>,
    val unicastResponder: StreamTarget<UnicastRequest>,
)
