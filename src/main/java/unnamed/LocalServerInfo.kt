package unnamed

/** How to reach the local server: the [address] it reports (null when not reported), its [port] and the app's [dataDirectory]. */
data class LocalServerInfo(val address: String?, val port: Int, val dataDirectory: String)
