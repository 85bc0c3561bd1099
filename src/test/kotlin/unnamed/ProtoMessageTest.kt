/*
 * Round-trips a Message and its sub-messages through protobuf bytes and through builder merging,
 * and checks that SubscriptionStarter sends a handshake that parses back. The helpers build
 * FieldSix and FieldNine through their builders and assemble a Message. For each present field
 * they set its bit in bitField next to the value, so the has-methods and serialisation see the
 * field. Unknown fields are attached through UnknownFieldSet, so the merge and parse tests can
 * check that they survive.
 */
package unnamed

import com.google.protobuf.InvalidProtocolBufferException
import com.google.protobuf.UnknownFieldSet
import kotlinx.coroutines.test.runTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class ProtoMessageTest {
    /**
     * When unknownTag is given, it attaches a varint field with that number and the value 1 as an
     * unknown field of the sub-message.
     */
    private fun six(value: Int, unknownTag: Int? = null) = FieldSixBuilder(null).apply {
        intValue = value
        unknownTag?.let { mergeUnknownFields(UnknownFieldSet.newBuilder().mergeVarintField(it, 1).build()) }
    }.build() as FieldSix

    private fun nine(value: Long) = FieldNineBuilder(null).apply { longValue = value }.build() as FieldNine

    private fun message(six: FieldSix? = null, nine: FieldNine? = null, one: Boolean = false) = MessageBuilder().apply {
        // Each field is set together with its presence bit, paired as the code shows: 0x1 with
        // field one, 0x20 with field six and 0x100 with field nine.
        if (one) { fieldOne = FieldOne.DEFAULT_INSTANCE; bitField = bitField or 0x1 }
        six?.let { fieldSix = it; bitField = bitField or 0x20 }
        nine?.let { fieldNine = it; bitField = bitField or 0x100 }
    }.buildMessage()

    @Test
    fun `a built message serialises to bytes and parses back equal`() {
        // A value of 1 shl 40 is wider than an Int, so field nine must carry it as a long through
        // encoding and decoding.
        val sent = message(six(7), nine(1L shl 40), one = true)

        val received = Message.parseFrom(sent.toByteArray())

        assertEquals(sent, received)
        assertEquals(7, received.fieldSix!!.intValue)
        assertTrue(received.hasFieldOne())
        assertFalse(received.hasFieldFour())
    }

    @Test
    fun `merging two messages merges their fields and the fields of shared sub-messages`() {
        // A zero scalar counts as unset when merging, so the second message's 0 leaves the first
        // message's 5. The sub-messages themselves are merged, so unknown field 3 is carried
        // along, and field nine comes only from the second message.
        val merged = MessageBuilder().mergeFrom(message(six(5, unknownTag = 3), one = true)).mergeFrom(message(six(0), nine(9))).buildMessage()

        assertTrue(merged.hasFieldOne() && merged.hasFieldNine())
        assertEquals(5, merged.fieldSix!!.intValue, "a zero scalar does not overwrite")
        assertTrue(merged.fieldSix!!.unknownFields.hasField(3))
        assertEquals(9L, merged.fieldNine!!.longValue)
    }

    @Test
    fun `merging into a parsed builder merges into its field builder instead of replacing`() {
        // Parsing bytes into the builder leaves fieldSix held there. The later merge must merge
        // into it, taking 8 and keeping unknown field 3, rather than replacing it.
        val builder = MessageBuilder().mergeFrom(message(six(5, unknownTag = 3)).toByteArray())

        val merged = builder.mergeFrom(message(six(8))).buildMessage()

        assertEquals(8, merged.fieldSix!!.intValue)
        assertTrue(merged.fieldSix!!.unknownFields.hasField(3))
    }

    @Test
    fun `fields 13 to 20 are kept as unknown fields and a cut message fails to parse`() {
        // Field 15 is outside the known fields, so it lands in unknownFields and must survive
        // serialising, parsing and equality.
        val withUnknown = message(nine = nine(2)).toBuilder().mergeFrom(
            UnknownFieldSet.newBuilder().mergeVarintField(15, 4).build().toByteArray(),
        ).buildMessage()

        val received = Message.parseFrom(withUnknown.toByteArray())

        assertEquals(listOf(4L), received.unknownFields.getField(15).varintList)
        assertEquals(withUnknown, received)
        // The first three bytes end inside field nine's embedded message, so parsing must fail
        // rather than return a partial message.
        assertFailsWith<InvalidProtocolBufferException> { Message.parseFrom(withUnknown.toByteArray().copyOf(3)) }
    }

    @Test
    fun `the subscription starter sends a handshake carrying the subscription`() = runTest {
        val sent = mutableListOf<HandshakeMessage>()
        val source = object : HandshakeSource {
            override val service = object : HandshakeSender {
                override suspend fun send(message: HandshakeMessage) { sent += message }
            }
        }

        // The stub sender records each handshake, so its bytes can be parsed back below and its
        // subscription read.
        SubscriptionStarter(source, SubscriptionRequest(42)).invoke(this)

        val received = HandshakeMessage.PARSER.parseFrom(sent.single().toByteArray())
        assertEquals(7, received.valueCase)
        assertEquals(42L, received.subscription.subscriptionId)
    }
}
