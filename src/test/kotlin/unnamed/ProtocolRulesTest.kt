/*
 * Checks rules of the RSocket-based link. CancellationAwareFlow must wrap remote failures, and a
 * routed request must carry its route metadata and a ProtoBuf body. Big-integer bytes must be
 * padded, a client session must open a stream by route, and a fragmented request must be joined
 * before it is answered. Remote handlers subclass Unanswering and override only the call they
 * serve, and each exchange runs under a timeout so a stuck stream fails the test instead of
 * hanging it.
 */
package unnamed

import io.rsocket.kotlin.payload.buildPayload
import io.rsocket.kotlin.payload.data
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.io.Buffer
import kotlinx.io.readByteArray
import kotlinx.io.readString
import kotlinx.io.writeString
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.protobuf.ProtoBuf

class ProtocolRulesTest {
    @Test
    fun `a failure or a cancellation the caller did not ask for reaches it wrapped, its own cancellation unchanged`() = runBlocking<Unit> {
        // The handler throws its own CancellationException, which the caller did not ask for. It
        // must come back as a CancellationWrapper with the original exception as its cause.
        val remote = CancellationAwareFlow(object : Unanswering(this) {
            override suspend fun collectSafely(value: ResourceEvent): ResourceEvent = throw kotlinx.coroutines.CancellationException("peer gone")
            override suspend fun collect(value: ResourceEvent) = awaitCancellation()
        })
        val failure = runCatching { remote.collectSafely(routed("a")) }.exceptionOrNull()
        assertIs<CancellationWrapper>(failure)
        assertEquals("peer gone", failure.cause?.message)

        val ended = CompletableDeferred<Throwable?>()
        // UNDISPATCHED runs collect up to its awaitCancellation before launch returns, so the
        // cancel below hits a suspended call. That cancellation is the caller's own, so it must
        // arrive unwrapped as a plain CancellationException.
        val call = launch(start = CoroutineStart.UNDISPATCHED) { remote.collect(routed("b")) }
        call.invokeOnCompletion { ended.complete(it) }
        call.cancel()
        assertIs<kotlinx.coroutines.CancellationException>(ended.await())
    }

    @OptIn(ExperimentalSerializationApi::class)
    @Test
    fun `a session request carries its route tag as routing metadata and its body in the session format`() = runBlocking {
        val sent = mutableListOf<ResourceEvent>()
        // The stub stream sender records each request and answers with one payload that holds the
        // byte 7.
        val config = SessionConfig({ StreamSender { sent += it; flowOf(buildPayload { data(byteArrayOf(7)) }) } }, ProtoBuf)
        // The route lambda supplies the tag that is sent as routing metadata, and the
        // RequestMetadata body is encoded with the config's ProtoBuf.
        val replies = flow(MetadataWriteCoroutine({ "sessions.levels" }, RequestMetadata("levels"), config)).toList()
        assertEquals("sessions.levels", routeOf(sent.single()))
        assertEquals(RequestMetadata("levels"), ProtoBuf.decodeFromByteArray(RequestMetadata.serializer(), sent.single().data.readByteArray()))
        assertContentEquals(byteArrayOf(7), replies.single() as ByteArray)

        // A 256-character route is one past the 1..255 that a tag length allows, so the flow fails
        // and its message names the range and the actual length.
        val tooLong = runCatching { flow(MetadataWriteCoroutine({ "x".repeat(256) }, RequestMetadata("levels"), config)).toList() }
        assertEquals("Tag length must be in range 1..255 but was '256'", tooLong.exceptionOrNull()?.message)
    }

    @Test
    fun `a big integer's bytes go out without their leading zeros, padded to its bit length, zero as zeros`() {
        val out = Buffer()
        // Leading zero bytes are dropped and the rest is left-padded to the bit length in bytes.
        // So 0,1,2 with 32 bits gives 0,0,1,2, and 0,0 with 16 bits is zero and gives two zero
        // bytes.
        EncryptedSender.writeBigIntegerBytes(out, byteArrayOf(0, 1, 2), 32)
        EncryptedSender.writeBigIntegerBytes(out, byteArrayOf(0, 0), 16)
        assertContentEquals(byteArrayOf(0, 0, 1, 2, 0, 0), out.readByteArray())
    }

    @Test
    fun `a client session reads the stream it asks the phone for, by route`() = runBlocking {
        withTimeout(10_000) {
            // The responder checks the route and decodes the StreamRequest. It then answers with
            // two JSON items that echo the stream id and the address it was asked for.
            val (requester, _) = connectPeers {
                object : Unanswering(it) {
                    override fun flowOf(value: ResourceEvent): Flow<ResourceEvent> {
                        assertEquals("streams.open", routeOf(value))
                        val asked = JsonCodec().decode(StreamRequest.serializer(), value.data.readByteArray())
                        return flowOf("1", "2").map2 { """{"stream":${asked.key.id.value},"item":$it,"at":"${asked.address}"}""" }
                    }
                }
            }
            // PendingRequester is completed with the connected requester before use, so the client
            // does not wait for a connection.
            val endpoint = PhoneEndpoint("127.0.0.1", StreamClient(PendingRequester().apply { complete(requester) }), { "streams.open" })
            // The session asks for stream 3, and that id must reach the responder as the requested
            // key's id and appear in every item.
            val items = flow(ClientFlowCollector(ClientSession(ClientConnection(endpoint), 3))).toList()
            assertEquals(listOf("1", "2").map { """{"stream":3,"item":$it,"at":"127.0.0.1"}""" }, items.map { it.toString() })
        }
    }

    /**
     * Wraps each string as a payload's data, so the responder's flow has the Flow<ResourceEvent>
     * type that flowOf must return.
     */
    private fun Flow<String>.map2(text: (String) -> String): Flow<ResourceEvent> =
        flow { collect { emit(buildPayload { data(text(it)) }) } }

    @Test
    fun `a request sent in fragments is joined before it is answered`() = runBlocking {
        withTimeout(10_000) {
            val (phone, desktop) = loopback()
            launch {
                // The handler answers with the route and the body it received, so the answer shows
                // whether both fragments were joined.
                PeerAcceptor(SetupFrameReader(ReaderConfig(), ReaderLimits())) { _, r ->
                    object : Unanswering(r) {
                        override suspend fun collectSafely(value: ResourceEvent) = buildPayload { data(routeOf(value) + " " + value.data.readString()) }
                    }
                }.accept(desktop)
            }
            // The setup frame goes on stream 0, ahead of the request on stream 1.
            phone.send(0, setupFrame().encode())
            val whole = routed("testing.request", """{"value":"joined"}""")
            // The head carries the route metadata and the first part of the JSON body, and follows
            // = true marks it as unfinished. The tail carries the rest of the body and no
            // metadata.
            val head = io.rsocket.kotlin.payload.Payload(Buffer().apply { writeString("""{"value":""") }, whole.metadata)
            val tail = io.rsocket.kotlin.payload.Payload(Buffer().apply { writeString("\"joined\"}") })
            phone.send(1, RequestFrame(1, PayloadType.RequestResponse, 0, head, follows = true).encode())
            phone.send(1, PayloadFrame(1, tail, complete = false).encode())
            val answer = FrameParsing.readFrame(phone.receive()!!)
            assertIs<PayloadFrame>(answer)
            // A request-response answer arrives as one payload frame that is marked complete.
            assertTrue(answer.complete)
            assertEquals("""testing.request {"value":"joined"}""", answer.payload!!.data.readString())
            // Cancelling the phone side's job ends the loopback connection, so the launched
            // acceptor can finish and runBlocking can return.
            phone.coroutineContext[kotlinx.coroutines.Job]!!.cancel()
        }
    }
}
