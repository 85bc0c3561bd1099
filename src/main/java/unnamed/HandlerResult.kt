package unnamed

/** What a run of a handler chain ended with: its [value], the [error] it held and the [depth] it reached. */
class HandlerResult(val value: Any?, val error: Any?, val depth: Int)
