/*
 * Pairs a peer target with its session options; the display name is a connect target's description
 * or a discovery target's address.
 */
package unnamed

/** A peer to connect to: where it is, and the session [options] to hand it to. */
data class Node(val target: PeerTarget, val options: AudioConnectComponent) {
    fun name(): String = when (target) {
        is ConnectTarget -> target.describe()
        is DiscoveryTarget -> target.address
    }
}
