package unnamed

/** The receiver of a request-body transform block run by [ScopedBlockRunner]; it carries no state. */
class BlockContext
