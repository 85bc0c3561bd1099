/*
 * Handles each phone line only by logging it, prefixed with "Phone: ".
 */
package unnamed

/** Writes each line of the phone to the log. */
class DefaultHandler : PeerLineHandler {
    override suspend fun handle(line: String, connection: DeviceConnectionImpl) = Logger.log("Phone: $line")
}
