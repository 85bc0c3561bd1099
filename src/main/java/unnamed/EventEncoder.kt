package unnamed

/** Reads the body of a request event. */
object EventEncoder {
    /** The first [count] bytes of [event]'s data, all of it when [count] is -1. */
    fun encode(event: ResourceEvent, count: Int, format: JsonCodec): ByteArray = readRequestData(event, count, format)
}
