package unnamed

import kotlinx.serialization.Serializable

/** The first block of an export: what the desktop asks the peer to make. */
@Serializable
data class ExportPayload(
    val format: String,
    val cache: String,
    val frame: String,
    val background: String,
    val render: String,
    val size: Dimensions,
)
