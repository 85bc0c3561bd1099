package unnamed

/**
 * What a [wrapCatching] block ends with: nothing ([EmptyWrapper]), a failure ([ValueEmitter]) or a
 * value ([WrappedValue]).
 */
sealed class Wrapper
