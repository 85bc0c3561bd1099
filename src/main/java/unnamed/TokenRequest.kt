package unnamed

/** A request to register a push token. */
interface TokenRequest
