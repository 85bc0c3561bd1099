package unnamed

import kotlinx.coroutines.flow.Flow

/** Makes the stream a route answers, for the options it was asked with. */
class StreamHolder(val source: (Serializer) -> Flow<Any>)
