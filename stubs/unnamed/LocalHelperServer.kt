package unnamed

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the local helper program that LocalServerClient talks to on one of its loopback ports:
 * it answers a GET of a path with the body it was given for that path (404 without one) and keeps each
 * body POSTed back to it, with its path, in [submitted].
 */
class LocalHelperServer(port: Int, private val bodies: Map<String, String>) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    val submitted = CopyOnWriteArrayList<Pair<String, String>>()

    init {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val (status, body) = when (exchange.requestMethod) {
                "GET" -> bodies[path]?.let { 200 to it } ?: (404 to "")
                "POST" -> {
                    submitted += path to exchange.requestBody.readAllBytes().decodeToString()
                    200 to ""
                }
                else -> 405 to ""
            }
            val bytes = body.encodeToByteArray()
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
