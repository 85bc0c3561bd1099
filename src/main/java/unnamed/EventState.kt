/*
 * Pairs a numeric type with details reachable only through the details accessor.
 */
package unnamed

/** An event of a numbered [type] with its [details]. */
class EventState(val type: Int, private val details: EventDetails) {
    fun details(): EventDetails = details
}
