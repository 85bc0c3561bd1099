/*
 * Casts each value of an untyped flow to PlaybackLine? and lets nulls through.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The output lines of [source], null while there is none. */
class SampleFlow(private val source: Flow<Any?>) : Flow<PlaybackLine?> {
    override suspend fun collect(collector: FlowCollector<PlaybackLine?>) {
        // A value of any other type fails the cast with ClassCastException during collection.
        source.collect { collector.emit(it as PlaybackLine?) }
    }
}
