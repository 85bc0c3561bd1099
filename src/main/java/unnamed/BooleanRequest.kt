/*
 * A result request with a Boolean payload, keyed by its stream reference.
 */
package unnamed

/** A [ResultRequest] carrying a Boolean to apply to the result of stream [id]. */
class BooleanRequest(val value: Boolean, private val id: StreamRef) : ResultRequest {
    override fun getId() = id
}
