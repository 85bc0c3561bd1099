/*
 * Names an audio stream's device and records its direction once bound; a selector picks one device
 * out of an input/output choice.
 */
package unnamed

/** An audio device of a stream, on this computer or the peer, and the direction it is bound to. */
@kotlinx.serialization.Serializable
data class AudioDevice(val id: String, val name: String) {
    /**
     * Null until bind is called.
     */
    var direction: Headers? = null
        private set

    fun bind(direction: Headers) {
        this.direction = direction
    }
}

/** Picks a device out of the chosen input and output devices. */
fun interface DeviceSelector {
    fun pick(choice: DeviceChoice): Device?
}

data class DeviceChoice(val input: Device?, val output: Device?)
