package unnamed

import kotlinx.serialization.Serializable

/** Options of an export; the peer marks them [forced] when the desktop must answer with its own. */
@Serializable
data class ExportOptions(val forced: Boolean? = null)
