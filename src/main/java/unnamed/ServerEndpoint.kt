/*
 * A host and port pair with a protobuf-style builder; address gives only the host, without the
 * port.
 */
package unnamed

/** Where a server listens (a status message's endpoint, built like a protobuf message). */
data class ServerEndpoint(val host: String, val port: Int = 0) {
    val address: String get() = host

    class Builder {
        /**
         * Fields left unset build as an empty host and port 0.
         */
        private var host = ""
        private var port = 0

        fun setHost(value: String) = apply { host = value }

        fun setPort(value: Int) = apply { port = value }

        fun build() = ServerEndpoint(host, port)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
