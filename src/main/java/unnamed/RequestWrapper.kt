/*
 * Exposes the message it was built with through message(). The field is private and read-only, so
 * it never changes after construction.
 */
package unnamed

/** Carries a request's [message]. */
class RequestWrapper(private val message: Any?) {
    fun message(): Any? = message
}
