package unnamed

/** The connection use cases of a session: the [gateway] to the connections. */
class UseCaseBundle(val gateway: RequestGateway)
