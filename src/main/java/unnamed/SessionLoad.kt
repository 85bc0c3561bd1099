/*
 * The types a session load works with: the message it decodes, the record it answers, an empty
 * options map, and two collectors, one that drops every value and one that forwards values
 * downstream.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// What a session load ([SessionLoadAction]) reads and answers.

/** The signals a sender gives; a load is answered once they have all come. */
typealias SignalSource = Flow<Any?>

/** Takes a sender's signals and keeps none of them. */
object RequestMarker : FlowCollector<Any?> {
    // Dropping every value means that collecting into it only runs the signal flow to its end.
    override suspend fun emit(value: Any?) = Unit
}

/** A request to load a session; the load reads nothing from it but that it decodes. */
@kotlinx.serialization.Serializable
class SessionMessage

/** What a session load answers: four option maps and four lists. */
data class SessionRecord(
    val options: Map<String, Any?>,
    val inputOptions: Map<String, Any?>,
    val inputs: List<Any?>,
    val outputs: List<Any?>,
    val streams: List<Any?>,
    val outputOptions: Map<String, Any?>,
    val streamOptions: Map<String, Any?>,
    val events: List<Any?>,
)

/** Options with none set. */
val EmptyOptions: Map<String, Any?> = emptyMap()

/** Emits each record to [downstream] as it is. */
class RecordMapper(private val downstream: FlowCollector<Any?>?) : FlowCollector<Any?> {
    /**
     * The cast throws on the first value when downstream is null.
     */
    override suspend fun emit(value: Any?) = (downstream as FlowCollector<Any?>).emit(value)
}
