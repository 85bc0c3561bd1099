/*
 * Holds the identity a session's peer gave about itself; both the id and the name may be missing.
 */
package unnamed

/** What the peer of a session told about itself: its [id] and [details]. */
data class RemoteInfo(val id: String?, val details: RemoteDetails)

/**
 * Details reported by the peer; name is null when the peer sent none.
 */
data class RemoteDetails(val name: String?)
