/*
 * Runs whole desktop sessions against a phone peer simulated on a loopback socket. Each test
 * builds an AudioConnectComponent on a shared settings Dispatcher and connects through the
 * ConnectionChain's retrier. It then checks authorization, streams in both directions, text and
 * media-key messages, the session handler, per-stream reports, record loading and port storage.
 * Phone answers device and stream-id requests itself and queues every other message, so a test
 * reads the messages it expects in order through next. The peer Job measures the session's life: a
 * close or an expired authorization completes it with a cause the tests inspect.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred
import kotlin.test.assertTrue
import kotlin.test.assertIs
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.MutableStateFlow
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import kotlin.concurrent.thread
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.serialization.SerializationException
import io.rsocket.kotlin.RSocketError
import io.rsocket.kotlin.payload.buildPayload
import io.rsocket.kotlin.payload.data
import kotlin.test.assertFailsWith
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** A session with a phone-side peer on loopback, built by AudioConnectComponent and opened through ConnectRetrier. */
class SessionTest {
    /**
     * Each test gets its own directory, closed in cleanUp after the chain scope and the peer job
     * have been cancelled.
     */
    private val directory = AppDirectory()
    private val app = AppComponent()
    private val settings = Dispatcher(app.createSettingsDataStore() as JsonDataStore<JsonSettings>)
    private val chain = ConnectionChain(settings)
    /**
     * The parent job for the peer's work. Tests watch its completion cause to learn why a session
     * ended.
     */
    private val peer = Job()
    private val component = AudioConnectComponent(app, HostPeer(peer + Dispatchers.IO), settings, ComponentOptions(), EventLog())
    /**
     * Built on first use inside a test rather than when the test class is constructed.
     */
    private val session by lazy { component.getConnectionManager() }

    @AfterTest
    fun cleanUp() {
        chain.scope.cancel()
        peer.cancel()
        directory.close()
    }

    /** The phone: greets, gives its device of a direction and new stream ids, and keeps the other messages. */
    private class Phone : AutoCloseable {
        /**
         * Bound to port 0 with a backlog of 1 on loopback. Only one connection is ever accepted.
         */
        private val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        /**
         * Messages the phone doesn't answer itself. next takes them in arrival order.
         */
        private val received = LinkedBlockingQueue<PeerMessage>()
        /**
         * Lines queued by send. A separate writer thread drains them onto the socket, so tests
         * never touch the socket directly.
         */
        private val lines = LinkedBlockingQueue<String>()
        val port = server.localPort

        init {
            thread(isDaemon = true) {
                runCatching {
                    val socket = server.accept()
                    val out = socket.getOutputStream()
                    fun say(line: String) = out.write("$line\n".toByteArray())
                    // The greeting names the phone "Phone", which is what getRemoteName reports
                    // after connecting.
                    say("""{"kind":"hello","body":{"name":"Phone","id":"phone-1"}}""")
                    thread(isDaemon = true) { runCatching { while (true) say(lines.take()) } }
                    // Stream ids are handed out from 7 upward, so the first id request gets 7 and
                    // the second gets 8.
                    var ids = 7
                    socket.getInputStream().bufferedReader().forEachLine { line ->
                        val message = MessageCodec().decode(line)
                        // Device replies build both the id and the name from the requested
                        // direction. Stream-id replies take the next counter value. Anything else
                        // is queued for the test.
                        when (message.kind) {
                            "device.get" -> say("""{"kind":"device.get.reply","body":{"device":{"id":"${message.text("direction")}-1","name":"Phone ${message.text("direction")}"}}}""")
                            "streams.newId" -> say("""{"kind":"streams.newId.reply","body":{"id":${ids++}}}""")
                            else -> received.put(message)
                        }
                    }
                }
            }
        }

        /**
         * Only queues the encoded line. Nothing is written until the phone has accepted the
         * connection and started its writer thread.
         */
        fun send(message: PeerMessage) = lines.put(MessageCodec().encode(message))

        /**
         * Waits up to 10 seconds, and checkNotNull fails the test if nothing came, so a missing
         * message can't hang the test.
         */
        fun next(): PeerMessage = checkNotNull(received.poll(10, SECONDS))

        override fun close() = server.close()
    }

    @Test
    fun `a session opens, is authorized, streams both ways, sends text and a media key and closes with its reason`() = runBlocking {
        Phone().use { phone ->
            withTimeout(20_000) {
                // Once connect returns, the remote name from the phone's greeting can already be
                // read.
                chain.retrier.connect(SettingsRequest(ConnectTarget("127.0.0.1", phone.port), component))
                assertEquals("Phone", session.getRemoteName())

                // awaitAuthorization suspends until the prompt is answered, so it runs in its own
                // coroutine while the test answers.
                val authorizing = launch { session.awaitAuthorization() }
                // Waits for the first non-empty request map. Its single key is the prompt for this
                // session and this phone.
                val prompt = session.authService.requests.first { it.isNotEmpty() }.keys.single()
                assertEquals(UserPrompt(session.sessionId.value, "Phone"), prompt)
                session.authService.answer(prompt, true)
                authorizing.join()

                session.deviceFactory.select(Headers.Input, Device("desk-mic", "Desk mic"))
                session.deviceFactory.select(Headers.Output, Device("desk-out", "Desk speakers"))
                val format = AudioFormat(48_000, 16, 2)
                // The sender runs from the desk mic to the phone's output device, and the receiver
                // from the phone's input to the desk speakers.
                session.createStream(StreamKind.SENDER, format, format)
                session.createStream(StreamKind.RECEIVER, format, format)
                // The two start messages can arrive in either order, so they are sorted before the
                // comparison. Ids 7 and 8 come from the phone's counter, and the stream names come
                // from the session's own numbering.
                val started = listOf(phone.next(), phone.next()).map { message ->
                    val s = JsonCodecs.instance.decodeFromJsonElement(StreamSpec.serializer(), message.body.getValue("spec"))
                    "${message.kind} ${message.text("kind")} ${s.id} ${s.name}: ${s.input.name} to ${s.output.name}"
                }
                assertEquals(
                    listOf(
                        "streams.start RECEIVER 8 Audio stream 2: Phone input to Desk speakers",
                        "streams.start SENDER 7 Audio stream: Desk mic to Phone output",
                    ),
                    started.sorted(),
                )
                assertEquals(listOf("Audio stream", "Audio stream 2"), session.activeStreams().first().map { it.name.value })

                // A stream the phone asks for with id 9. The session must answer streams.accept
                // with the same spec unchanged.
                val asked = StreamSpec(9, "Phone stream", AudioDevice("p", "Phone mic"), FormatSpec(16_000, 1), AudioDevice("d", "Desk"), FormatSpec(16_000, 1), true)
                phone.send(PeerMessage("streams.request", buildJsonObject {
                    put("kind", "RECEIVER")
                    put("spec", JsonCodecs.instance.encodeToJsonElement(StreamSpec.serializer(), asked))
                }))
                val accepted = phone.next()
                assertEquals("streams.accept" to asked, accepted.kind to JsonCodecs.instance.decodeFromJsonElement(StreamSpec.serializer(), accepted.body.getValue("spec")))

                session.sendText(StringMessage("hello phone"))
                assertEquals("hello phone", phone.next().text("text"))
                session.sendMediaKey(MediaKey.MEDIA_PLAY_PAUSE)
                assertEquals("MediaPlayPause", phone.next().text("key"))

                // Completes with the peer job's cause, so the close reason can be checked once the
                // job has ended.
                val cause = CompletableDeferred<Throwable?>()
                peer.invokeOnCompletion { cause.complete(it) }
                val reason = DeviceEvent("Closed on the desktop")
                // The close sends lifecycle.stop with the reason to the phone and records the
                // reason as the last event. It also completes the peer job with that reason as its
                // cause and leaves no active streams.
                session.closeGracefully(reason, 5.seconds)
                val stop = phone.next()
                assertEquals("lifecycle.stop" to "Closed on the desktop", stop.kind to stop.text("reason"))
                assertEquals(reason, session.eventLog.lastEvent.value)
                peer.join()
                assertEquals("Closed on the desktop", cause.await()?.message)
                assertEquals(emptyList(), session.activeStreams().first())
            }
        }
    }

    @Test
    fun `a saved peer is known by name, an unknown one is denied, and an unanswered authorization closes the session`() = runTest {
        // Creates the connections folder with java.io.File and writes the saved spec that
        // lookupDevice finds by name.
        java.io.File(directory.file("connections").toString()).mkdirs()
        directory.write("connections/specs.json", """{"specs":[{"name":"Saved phone","id":"p1"}]}""")
        assertEquals(PeerDevice("p1", "Saved phone"), session.lookupDevice("Saved phone", authorize = false))
        assertNull(session.lookupDevice("Stranger", authorize = false))

        val cause = CompletableDeferred<Throwable?>()
        peer.invokeOnCompletion { cause.complete(it) }
        // No prompt is answered here, so authorization expires. The event log and the peer's
        // completion cause both report AUTHORIZATION_EXPIRED.
        session.awaitAuthorization()
        assertEquals(DisconnectCause.AUTHORIZATION_EXPIRED, session.eventLog.lastEvent.value)
        peer.join()
        assertEquals(DisconnectCause.AUTHORIZATION_EXPIRED.message, cause.await()?.message)
    }

    @Test
    fun `a session handler runs the peer's packets into its state and status, sends packets and reports its failure to the peer`() = runBlocking {
        Phone().use { phone ->
            withTimeout(20_000) {
                // The first connection to this target is a Primary result, and its connection is
                // what the SessionHandler below runs on.
                val connection = assertIs<ConnectResult.Primary>(chain.retrier.connect(SettingsRequest(ConnectTarget("127.0.0.1", phone.port), component))).connection
                val store = StoreRef("Desk", MutableStateFlow("idle"), "mic", flowOf("out"))
                val handler = SessionHandler(SessionDeps(Logger, MutableStateFlow(null)), connection, settings, ScopeRef(emptyFlow()), emptySet(),
                    emptySet(), store, CaptureConfig(48_000, 16, 2, 1.seconds), { component.createSessionComponent() }, WorkerConfig())
                // The handler's state flow holds a Long, and after a state message it must not be
                // lower than this value.
                val before = handler.getStateFlow().value as Long
                val running = launch(Dispatchers.IO) { handler.runSession() }
                val state = PeerMessage("state", buildJsonObject { put("volume", 3) })
                // The wait starts before any message is sent, so the first non-null state can't be
                // missed.
                val received = async { handler.stateHolder.states().first { it != null } }
                while (!received.isCompleted) { phone.send(state); delay(20) } // until the session listens
                assertEquals(state.body, received.await())
                assertEquals(state, handler.sharedStateFlow.first { it != null })
                // The same message also reaches the shared state flow and the handler's job flow.
                assertEquals(state, handler.job.first())
                assertTrue(handler.getStateFlow().value as Long >= before)

                handler.sendPacket(PeerMessage("ping"))
                assertEquals("ping", phone.next().kind)
                handler.updateName("Den")
                assertEquals("Den", handler.getName().first())
                // For Input the header, read and write flows give the store's values "idle", "mic"
                // and "out". For Output the read and write flows give Raised(Unit).
                assertEquals(listOf("idle", "mic", Raised(Unit), "out", Raised(Unit)), listOf(handler.headerFlow(Headers.Input),
                    handler.readFlow(Headers.Input), handler.readFlow(Headers.Output), handler.writeFlow(Headers.Input), handler.writeFlow(Headers.Output)).map { it.first() })

                // Once the buffer channel is closed, the next incoming packet ends runSession, and
                // the phone receives an error message carrying the channel's close message.
                handler.bufferChannel.close()
                phone.send(state)
                running.join()
                val error = phone.next()
                assertEquals("error" to "Channel was closed", error.kind to error.text("message"))
            }
        }
    }

    @Test
    fun `a session gives the reports of one stream once it runs, and a connection's messages`() = runBlocking {
        Phone().use { phone ->
            withTimeout(20_000) {
                val connection = assertIs<ConnectResult.Primary>(chain.retrier.connect(SettingsRequest(ConnectTarget("127.0.0.1", phone.port), component))).connection
                // Waits for reports of stream 9 only, so the reports sent for stream 3 must not
                // complete it.
                val reports = async(Dispatchers.IO) { session.streamUpdates(SettingsKey(StreamId(9))).first() }
                // ResultFlowMapper emits into this flow's collector, and first takes the first
                // message from the connection.
                val messages = async(Dispatchers.IO) { flow { ResultFlowMapper(this, Success(connection)).run() }.first() }
                for (id in listOf(3, 9)) session.openStream(StreamKind.RECEIVER, StreamSpec(id, "s$id", AudioDevice("p", "Phone mic"), FormatSpec(16_000, 1), AudioDevice("d", "Desk"), FormatSpec(16_000, 1), true))
                fun report(id: Int) = PeerMessage("streams.update", buildJsonObject { put("id", id); put("level", id * 10) })
                // Both reports are resent every 20 ms until both waiters have a value, so the test
                // doesn't depend on when the streams begin listening.
                while (!reports.isCompleted || !messages.isCompleted) {
                    phone.send(report(3))
                    phone.send(report(9))
                    delay(20)
                }
                assertEquals(report(9).body, reports.await())
                assertEquals("streams.update", (messages.await() as PeerMessage).kind)
            }
        }
    }

    @Test
    fun `a load answers an empty record after the sender, a failed connection gives its error, and a port is stored as given`() = runTest {
        val sent = mutableListOf<Int>()
        // The record comes only after the sender flow has run past its single emit. The payload {}
        // decodes to a record whose parts are all empty.
        val record = session.load(flow { emit(1); sent += 1 }, buildPayload { data("{}") }).single()
        assertEquals(listOf(1), sent)
        assertEquals(SessionRecord(EmptyOptions, EmptyOptions, emptyList(), emptyList(), emptyList(), EmptyOptions, EmptyOptions, emptyList()), record)
        // A JSON array where an object is expected fails to decode.
        assertFailsWith<SerializationException> { session.load(emptyFlow(), buildPayload { data("[]") }).single() }

        val error = RSocketError.ConnectionError("gone")
        // A Failure holding an RSocketError is emitted as one ValueEmitter. The next line shows
        // that a Failure holding a String fails the flow with ClassCastException.
        assertEquals(listOf<Any?>(ValueEmitter(error)), flow { ResultFlowMapper(this, Failure(error)).run() }.toList())
        assertFailsWith<ClassCastException> { flow { ResultFlowMapper(this, Failure("gone")).run() }.toList() }

        // dispatchValue writes the port into settings, and serverPort reads back exactly 70000.
        dispatchValue(session, 70_000)
        assertEquals(70_000, settings.query { it.serverPort }.first())
    }
}
