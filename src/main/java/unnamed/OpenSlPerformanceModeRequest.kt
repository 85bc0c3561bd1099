package unnamed

import kotlinx.serialization.Serializable

/** The request of the route "device.isOpenSlPerformanceModeSupported"; it carries nothing. */
@Serializable
class OpenSlPerformanceModeRequest
