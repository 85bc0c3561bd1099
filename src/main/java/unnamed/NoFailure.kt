package unnamed

/** A failure report without details, handed to an [ErrorFeature] outside debug mode. */
class NoFailure
