/*
 * Maps stream names to codecs in a concurrent map, so packet handlers on other threads can look
 * them up.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

/** The audio streams the peer has started, each with the codec of its packets. */
class StreamRegistry(
    private val eventLog: EventLog,
    private val dispatchers: DispatcherProvider,
    private val settings: Dispatcher,
) {
    private val codecs = ConcurrentHashMap<String, String>()

    fun register(stream: String, codec: String) {
        // Registering a stream again replaces its codec.
        codecs[stream] = codec
    }

    /**
     * Null for a stream that was never registered or has been unregistered.
     */
    fun codecOf(stream: String): String? = codecs[stream]

    /** Ends [stream]: its later packets are dropped. */
    fun unregister(stream: String) {
        codecs.remove(stream)
    }
}
