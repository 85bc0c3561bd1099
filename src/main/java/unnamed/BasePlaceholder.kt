package unnamed

/** Base of the placeholder types. */
abstract class BasePlaceholder
