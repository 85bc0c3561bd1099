/*
 * Maps the three wrapper cases onto Either and Option for callers that use arrow.
 */
package unnamed

import arrow.core.Either
import arrow.core.None
import arrow.core.Option
import arrow.core.Some as OptionSome

/** A wrapper's content as a result: its failure on the left, on the right its value if it has one. */
val Wrapper.result: Either<Any?, Option<Any?>>
    get() = when (this) {
        // An empty wrapper gives Right(None), which differs from a WrappedValue of null; that one
        // gives Right(Some(null)).
        EmptyWrapper -> Either.Right(None)
        is ValueEmitter -> Either.Left(value)
        is WrappedValue -> Either.Right(OptionSome(value))
    }
