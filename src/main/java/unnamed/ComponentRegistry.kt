package unnamed

/** What a parent component hands to the child components it creates, for them to register with. */
interface ComponentRegistry {
    /** The phone the parent's transport goes to, as the log names it. */
    val peerName: String

    /** Joins [connection], a child's connection facade, to the transport the parent holds. */
    fun register(connection: DeviceConnectionImpl)

    /** Whether the connection's audio plays now: a route session the phone disabled plays none. */
    val playing: Boolean get() = true
}
