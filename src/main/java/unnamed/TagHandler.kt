/*
 * Ends a tagged stream: only when cause is null, meaning the stream completed normally, it emits
 * one TaggedItem with a null value and the tag. A failed stream gets no closing item.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/**
 * Ends the tagged stream of [tag]: a stream that ended normally is followed by its tag with no
 * value. [completion] is the continuation slot of the compiled form and is not used.
 */
class TagHandler(private val tag: Any?, completion: Continuation<Any?>?) {
    suspend fun invoke(collector: FlowCollector<Any?>, cause: Throwable?) {
        if (cause == null) collector.emit(TaggedItem(null, tag))
    }
}
