package unnamed

/** A client's connection with the phone, at [endpoint]. */
class ClientConnection(val endpoint: PhoneEndpoint)
