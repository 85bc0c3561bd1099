package unnamed

/** A request whose result a result handler applies. */
interface ResultRequest {
    /** The stream whose result this is. */
    fun getId(): StreamRef
}
