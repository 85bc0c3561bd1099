package unnamed

import kotlinx.coroutines.flow.Flow

/** The values a subscription follows. */
typealias QuerySource = Flow<Any?>
