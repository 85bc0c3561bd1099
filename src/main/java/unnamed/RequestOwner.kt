/*
 * Three nested accessors lead from an owner to its transport Target: holder, then client, then
 * transport.
 */
package unnamed

/** Whose client a [ForwardRequestCoroutine] sends a request's URL through. */
interface RequestOwner {
    val holder: ClientHolder

    interface ClientHolder {
        val client: Transporter
    }

    interface Transporter {
        val transport: Target
    }
}
