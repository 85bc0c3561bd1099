package unnamed

/** One place error reports go to; [CompositeReporter] joins several into one [ErrorReporter]. */
interface Reporter : ErrorReporter
