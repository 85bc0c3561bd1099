package unnamed

/** Names under which this computer is published. */
object DeviceLabels {
    /** The DNS-SD instance name: the computer's name with its id, so that two computers of one name stay apart. */
    fun compose(name: String, deviceId: String): String = "$name ($deviceId)"
}
