/*
 * Builds one decoder for the configured codec at construction and runs each packet through it,
 * ticking the frame timer once per packet that decodes without throwing.
 */
package unnamed

/** Decodes each audio packet with the decoder [factory] makes for the codec of [config]. */
class PacketDecoder(
    val config: DecoderConfig,
    factory: DecoderFactory,
    private val timer: FrameTimer,
    private val transport: UdpTransport,
) {
    private val decoder = factory.create(config.codec)

    fun decode(packet: ByteArray): ShortArray = decoder(packet).also { timer.tick() }
}
