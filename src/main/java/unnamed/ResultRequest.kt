package unnamed

/** A request whose result a result handler applies. */
interface ResultRequest
