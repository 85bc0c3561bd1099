/*
 * Collects every interface the scanNetworkInterfaces sequence yields into a list, running the scan
 * anew on each call.
 */
package unnamed

import java.net.NetworkInterface

/** Lists the network interfaces discovery can use. */
object NetworkInterfaceScanner {
    val errorReporter = ErrorReporter

    /** The interfaces that are up, not loopback and not virtual. */
    fun usableInterfaces(): List<NetworkInterface> = sequence(scanNetworkInterfaces).toList()
}
