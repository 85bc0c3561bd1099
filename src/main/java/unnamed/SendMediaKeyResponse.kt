package unnamed

import kotlinx.serialization.Serializable

/** The response of the route "device.sendMediaKey". */
@Serializable
data class SendMediaKeyResponse(val sent: Boolean)
