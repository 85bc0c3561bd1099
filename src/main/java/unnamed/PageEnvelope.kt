/*
 * requestData is raw query text, which toPageRequest splits into named parameters.
 */
package unnamed

/** What arrives for a page: its [key], the request it answers as query text, and its [content]. */
data class PageEnvelope(val key: String, val requestData: String, val content: Content) {
    data class Content(val data: String)
}
