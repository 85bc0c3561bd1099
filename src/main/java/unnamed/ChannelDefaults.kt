/*
 * The fallback ChannelKey, asking for 64 payloads at a time.
 */
package unnamed

/** The request-n of a requested stream when the coroutine context names none. */
object ChannelDefaults {
    val fallback = ChannelKey(64)
}
