package unnamed

import kotlinx.coroutines.flow.Flow

/** The settings a [RetryingFetcher] waits for: each new value comes through [updates]. */
class FetchSettings(val updates: Flow<Any?>)
