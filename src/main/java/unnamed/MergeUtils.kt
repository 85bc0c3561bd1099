/*
 * Picks the wanted keys out of several maps into one ordered map, then emits upstream whatever the
 * handler makes of it.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Where a [MergeCoroutine] emits: the collector of the flow being transformed. */
typealias Upstream = FlowCollector<Any?>

/** Makes the value to emit from an upstream value and the entries merged for it. */
fun interface Handler {
    suspend fun handle(value: Any?, merged: Map<Any?, Any?>): Any?
}

internal object MergeUtils {
    /**
     * Merges the entries under [keys] of each map in [sources] (a later source wins a key), and
     * emits to [upstream] what [handler] makes of [value] with them.
     */
    suspend fun merge(sources: List<Any?>, keys: Set<Any?>, handler: Handler, upstream: Upstream, value: Any?): Any? {
        val merged = LinkedHashMap<Any?, Any?>()
        // Each source must be a Map, or the cast throws. Keys outside keys are dropped, and a
        // repeated key takes the later value, so [{a=1}, {a=2}] with keys {a} gives {a=2}.
        for (source in sources) (source as Map<*, *>).forEach { (key, entry) -> if (key in keys) merged[key] = entry }
        upstream.emit(handler.handle(value, merged))
        return Unit
    }
}
