package unnamed

/** The value a source provides. */
interface SourceValue
