package unnamed

import kotlinx.serialization.KSerializer

/** The first commit's name for a kotlinx serializer. */
typealias ValueSerializer<T> = KSerializer<T>
