package unnamed

import kotlinx.coroutines.flow.FlowCollector
import okio.ByteString

class StringFilterCollector(
    private val upstream: FlowCollector<Any?>,
    private val expectedKey: String
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val eo = value as EventState

        // Only events of type 6 are considered; all others are dropped.
        if (eo.type != 6) {
            return
        }
        val details = eo.details()
        var s: Any? = details.key
        if (s !is String) {
            // The key is stored in encoded form until first read, then cached as text
            s = (s as ByteString).utf8()
            details.key = s
        }

        // On a match the whole event is passed on, not just the key.
        if (s == expectedKey) {
            upstream.emit(value)
        }
    }
}
