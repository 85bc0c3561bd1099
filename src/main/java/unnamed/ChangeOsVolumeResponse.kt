package unnamed

import kotlinx.serialization.Serializable

/** The response of the route "device.changeOsVolume". */
@Serializable
data object ChangeOsVolumeResponse
