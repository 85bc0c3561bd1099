package unnamed

/** The push service's token for this installation. */
data class FcmTokenData(val fcmToken: String)
