package unnamed

/** Shell of B11's ConnectionBinder: the connection-stream link only holds it. */
class ConnectionBinder
