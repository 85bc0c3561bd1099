package unnamed

import kotlinx.coroutines.flow.Flow

/** Messages on their way to a target. */
typealias Pipe = Flow<Any?>
