package unnamed

/** Base of the source types. */
abstract class SourceBase
