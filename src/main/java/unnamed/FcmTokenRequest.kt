package unnamed

/** A [TokenRequest] carrying a push token in its [data]. */
class FcmTokenRequest(val data: FcmTokenData) : TokenRequest
