/*
 * Gets a device's stream for one direction in the requested format.
 */
package unnamed

/** Runs a device's stream of one direction in a given format, starting it if it does not run yet. */
class StreamConfigurator(
    private val pair: StreamPair,
    private val launcher: WindowLauncher,
    private val closer: WindowCloser,
) {
    fun configure(deviceId: String, direction: Headers, format: AudioFormat): AudioStream {
        val stream = pair.start(deviceId, direction, format)
        // start returns a stream that is already running with its own format, so the stream is
        // reconfigured only when that format differs from the one asked for.
        return if (stream.format == format) stream else pair.configure(stream.id, format)
    }
}
