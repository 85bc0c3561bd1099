package unnamed

import kotlinx.serialization.Serializable

/** Asks the phone for the data named [name], with [parameters]. */
@Serializable
data class RequestMetadata(val name: String, val parameters: Map<String, String> = emptyMap())
