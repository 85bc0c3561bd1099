package unnamed

/**
 * The audio a device's connection plays here, which the device's [Headers.Output] stream stands for;
 * [DeviceHub.play] joins the two.
 */
interface StreamAudio {
    /** The format the audio plays in. */
    val format: AudioFormat

    /** Plays as [stream] is set: at its volume, silent while it is muted, and nothing while it is null (stopped). */
    fun follow(stream: AudioStream?)
}
