package unnamed

import java.net.InetSocketAddress
import java.net.SocketAddress

/** The host part of a socket address, without a name lookup. */
fun hostOf(address: SocketAddress): String = (address as? InetSocketAddress)?.hostString ?: address.toString()
