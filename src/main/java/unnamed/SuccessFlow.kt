package unnamed

import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Each value of [source] as a success. */
class SuccessFlow<A>(source: Flow<A>) : Flow<Either<Nothing, A>> by source.map({ Either.Right(it) })
