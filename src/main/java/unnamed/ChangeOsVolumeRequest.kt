package unnamed

import kotlinx.serialization.Serializable

/** The request of the route "device.changeOsVolume". */
@Serializable
data class ChangeOsVolumeRequest(val volume: OsVolume)
