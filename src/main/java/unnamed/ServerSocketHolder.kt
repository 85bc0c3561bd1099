/*
 * The socket field is volatile, so a socket set on one thread is seen on the others.
 */
package unnamed

import java.net.ServerSocket

/** The server socket being opened, so that a cancelled start can still close it. */
class ServerSocketHolder {
    @Volatile
    var socket: ServerSocket? = null
}
