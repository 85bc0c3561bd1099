package unnamed

import kotlinx.serialization.KSerializer

/** A kotlinx serializer. */
typealias ValueSerializer<T> = KSerializer<T>
