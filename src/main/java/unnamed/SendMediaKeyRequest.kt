package unnamed

import kotlinx.serialization.Serializable

/** The request of the route "device.sendMediaKey". */
@Serializable
data class SendMediaKeyRequest(val key: String)
