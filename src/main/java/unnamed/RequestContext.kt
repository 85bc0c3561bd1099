package unnamed

/** The request that opened a responder stream: its id, type, initial demand, payload and whether the requester sends nothing more. */
data class RequestContext(
    val streamId: Int,
    val type: PayloadType,
    val requestN: Int,
    val payload: ResourceEvent,
    val complete: Boolean,
)
