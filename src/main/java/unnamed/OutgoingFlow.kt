package unnamed

import kotlinx.coroutines.flow.Flow

/** A read-only view of [source]. */
class OutgoingFlow<T>(source: Flow<T>) : Flow<T> by source

/** The same read-only view, of what comes in. */
typealias IncomingFlow<T> = OutgoingFlow<T>
