package unnamed

import kotlinx.serialization.Serializable

/** What the peer made for an export: its [data], and the [options] it asks for. */
@Serializable
data class ExportBody(val data: String, val options: ExportOptions? = null)
