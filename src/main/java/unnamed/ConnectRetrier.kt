package unnamed

/** Shell of B15's ConnectRetrier (staging/unnamed/ConnectRetrier.kt): the device hub only holds it. */
class ConnectRetrier
