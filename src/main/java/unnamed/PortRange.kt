package unnamed

/** The ports the local sign-in callback server may listen on, in the order they are tried. */
class PortRange(val ports: List<Int>)
