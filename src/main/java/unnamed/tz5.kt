package unnamed

/**
 * The app clock kept under the key tz5, as AudioConnectComponent names it. Every factory of the
 * key makes one of these, so the cached clock has each of its names whichever component built it.
 */
class tz5 : ClockSource()
