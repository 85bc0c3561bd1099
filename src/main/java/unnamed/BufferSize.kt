package unnamed

import kotlinx.serialization.Serializable

/** Audio buffer length; longer buffers trade latency for fewer dropouts. */
@Serializable
enum class BufferSize { SMALL, DEFAULT, LARGE }
