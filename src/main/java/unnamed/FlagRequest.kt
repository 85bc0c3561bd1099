package unnamed

/** A request to change a flag. */
interface FlagRequest
