package unnamed

class PacketSendCoroutine(
    private val sender: ResourceCloser,
) {
    suspend fun send() {
        val rid = sender.streamId
        val type = PayloadType.Cancel

        check(type.canHaveMetadata || !BitFlags.isSet(0, 256)) { "bad value for metadata flag" }

        // header: stream id, then the frame type shifted above the flag bits
        val frame = ByteBuffer2()
        frame.writeInt(rid)
        // The type code sits 10 bits up, leaving the low 10 bits for flags, so codes above 63
        // overflow the short.
        frame.writeShort((type.code shl 10).toShort())

        sender.sendFrame(frame)
    }
}
