/*
 * Builds a lazily evaluated sequence of usable network interfaces. An interface whose status
 * checks throw is reported through the scanner's error reporter and skipped.
 */
package unnamed

import java.net.NetworkInterface
import java.net.SocketException

/** Yields every network interface that is up, not a loopback and not virtual. */
val scanNetworkInterfaces: suspend SequenceScope<NetworkInterface>.() -> Unit = {
    for (networkInterface in NetworkInterface.getNetworkInterfaces()) {
        // The try wraps each interface separately, so one failing check skips only that interface
        // and the scan goes on.
        try {
            if (networkInterface.isUp && !networkInterface.isLoopback && !networkInterface.isVirtual) {
                yield(networkInterface)
            }
        } catch (e: SocketException) {
            NetworkInterfaceScanner.errorReporter.report { logInterfaceError(e) }
        }
    }
}

private fun logInterfaceError(e: SocketException) {
    Logger.log("Failed to check network interface", e)
}
