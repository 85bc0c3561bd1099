package unnamed

import kotlinx.coroutines.flow.Flow

/** The payloads a requester sends after the first one of a request channel. */
typealias Options2 = Flow<ResourceEvent>
