package unnamed

import kotlinx.coroutines.flow.Flow

class OwnerHolder(val flow: Flow<Any?>)
