/*
 * Keeps the request-n credit of one requested stream and asks for a full batch again each time the
 * last one is used up.
 */
package unnamed

/**
 * The request-n accounting of a stream this side requested: it first asks for a number of
 * payloads, and each time that many were delivered, for the same number again.
 */
class BufferChannel {
    private var size = 0
    private var left = 0

    /**
     * Must run before nextRequest; e.g. firstRequest(3) asks for 3, then three deliveries return
     * 0, 0 and 3.
     */
    fun firstRequest(capacity: Int): Int {
        size = capacity
        left = capacity
        return capacity
    }

    /** After one payload was delivered: how many more to ask for now (0 while some are still due). */
    fun nextRequest(): Int {
        left--
        if (left > 0) return 0
        left = size
        return size
    }
}
