package unnamed

import kotlinx.serialization.Serializable

/** The response of the route "device.isOpenSlPerformanceModeSupported": this computer has no OpenSL ES. */
@Serializable
data class OpenSlPerformanceModeResponse(val supported: Boolean = false)
