/*
 * Runs audio streams end to end between the app's connection chain and a fake phone on a loopback
 * socket, with AudioRig supplying a virtual microphone and speakers. Each test connects the
 * component through chain.retrier, selects devices on the session, then drives a StreamPipeline.
 * The pipeline's run passes the created stream to a start callback and, when cancelled, the
 * stopped one to a stop callback. cleanUp cancels the chain scope and the peer job and closes the
 * rig.
 */
package unnamed

import arrow.core.Either
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import kotlin.concurrent.thread
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertSame
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

/** Streams of a session with a phone-side peer on loopback, played on the virtual audio devices. */
class StreamsTest {
    private val rig = AudioRig()
    private val app = AppComponent()
    /**
     * The settings store is cast to JsonDataStore so it can back a Dispatcher.
     */
    private val settings = Dispatcher(app.createSettingsDataStore() as JsonDataStore<JsonSettings>)
    private val chain = ConnectionChain(settings)
    /**
     * Parent job of the host peer's scope, cancelled in cleanUp so the peer's coroutines end with
     * the test.
     */
    private val peer = Job()
    private val component = AudioConnectComponent(app, HostPeer(peer + Dispatchers.IO), settings, ComponentOptions(), EventLog())
    private val format = AudioStream.DEFAULT_FORMAT

    @AfterTest
    fun cleanUp() {
        chain.scope.cancel()
        peer.cancel()
        rig.close()
    }

    /** The phone: greets, gives its device of a direction and new stream ids, and keeps the other messages. */
    private class Phone : AutoCloseable {
        /**
         * Port 0 takes any free port on the loopback address, with a backlog of one; target reads
         * the chosen port back.
         */
        private val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        private val received = LinkedBlockingQueue<PeerMessage>()
        val target = ConnectTarget("127.0.0.1", server.localPort)

        init {
            // A daemon thread cannot keep the JVM alive, and runCatching absorbs the socket error
            // raised when close() ends accept or reading.
            thread(isDaemon = true) {
                runCatching {
                    val socket = server.accept()
                    // Every message, in both directions, is one JSON object per line.
                    fun say(line: String) = socket.getOutputStream().write("$line\n".toByteArray())
                    say("""{"kind":"hello","body":{"name":"Phone","id":"phone-1"}}""")
                    socket.getInputStream().bufferedReader().forEachLine { line ->
                        val message = MessageCodec().decode(line)
                        // Replies to device and id requests let the app's calls complete, and
                        // every new stream id is 5; all other messages are queued for next().
                        when (message.kind) {
                            "device.get" -> say("""{"kind":"device.get.reply","body":{"device":{"id":"out-1","name":"Phone output"}}}""")
                            "streams.newId" -> say("""{"kind":"streams.newId.reply","body":{"id":5}}""")
                            else -> received.put(message)
                        }
                    }
                }
            }
        }

        /**
         * Waits up to ten seconds for a message; checkNotNull fails the test if none arrives.
         */
        fun next(): PeerMessage = checkNotNull(received.poll(10, SECONDS))

        override fun close() = server.close()
    }

    @Test
    fun `a pipeline starts a stream through the session and stops it when cancelled, and its launcher plays the stream's input`() = runBlocking<Unit> {
        Phone().use { phone ->
            withTimeout(20_000) {
                // The component must be connected to the phone before its session is fetched.
                chain.retrier.connect(SettingsRequest(phone.target, component))
                val session = component.getConnectionManager()
                session.deviceFactory.select(Headers.Input, Device("desk-mic", "Desk mic"))
                val pipeline = StreamPipeline(StreamEngine(EngineConnection(component)))
                val started = CompletableDeferred<PeerStream>()
                val stopped = CompletableDeferred<PeerStream>()
                val config = StreamConfig(StreamConfig.INPUT_ID, "System default", NoSource, Headers.Input, 98)
                // The pipeline runs on IO alongside this coroutine, which waits for the start
                // callback.
                val running = launch(Dispatchers.IO) {
                    pipeline.run(SessionArgs(StreamKind.SENDER, format), config, { started.complete(it) }, { stopped.complete(it) })
                }
                val stream = started.await()
                // The first queued message is the start request, of kind SENDER for this pipeline.
                val start = phone.next()
                assertEquals("streams.start SENDER", "${start.kind} ${start.text("kind")}")
                assertEquals(listOf("Audio stream"), session.activeStreams().first().map { it.name.value })

                // Each sample is index times 7 modulo 3000, minus 1500, so values range from -1500
                // to 1499; for example, index 1 gives -1493.
                val samples = ShortArray(4_000) { (it * 7 % 3000 - 1500).toShort() }
                rig.record(samples, format)
                val request = StreamRequest(DefaultOptions, StreamKey(StreamId(stream.spec.id)), "127.0.0.1", null)
                // The launcher opens the rig's microphone and speakers in the test format and
                // copies the recorded samples between them.
                StreamLauncher(pipeline, request, StreamOperation(1), StreamFactorySource(Either.Right(StreamFactory({ rig.host.openInput(rig.microphone.id, format) }, { rig.host.openOutput(rig.speakers.id, format) }))))(null)
                // The speakers played exactly what was recorded, sample for sample.
                assertEquals(samples.toList(), rig.played(format))

                running.cancelAndJoin()
                // On cancellation, the stop callback receives the same stream object the start
                // callback got.
                assertSame(stream, stopped.await())
                // Suspends until the session's active list is empty.
                session.activeStreams().first { it.isEmpty() }
            }
        }
    }

    @Test
    fun `two streams of different kinds started at once on one session each run on the stream it created`() = runBlocking {
        Phone().use { phone ->
            withTimeout(20_000) {
                chain.retrier.connect(SettingsRequest(phone.target, component))
                val devices = component.getConnectionManager().deviceFactory
                devices.select(Headers.Input, Device("desk-mic", "Desk mic"))
                devices.select(Headers.Output, Device("desk-out", "Desk speakers"))
                val pipeline = StreamPipeline(StreamEngine(EngineConnection(component)))
                val config = StreamConfig(StreamConfig.INPUT_ID, "System default", NoSource, Headers.Input, 98)
                // Both run on this thread, so each notes the session's streams before either has made its own.
                val started = StreamKind.entries.map { kind ->
                    CompletableDeferred<PeerStream>().also { launch { pipeline.run(SessionArgs(kind, format), config, it::complete) {} } }
                }
                // Each run got a stream of the kind it asked for, in entry order.
                assertEquals(StreamKind.entries, started.awaitAll().map { it.kind })
                // The runs are cancelled here so the enclosing scope, which waits for its
                // children, can finish.
                coroutineContext.cancelChildren()
            }
        }
    }

    @Test
    fun `a launcher without a stream factory only logs, and a timestamp updater sends the time it was made with`() = runBlocking {
        val request = StreamRequest(DefaultOptions, StreamKey(StreamId(1)), "127.0.0.1", null)
        val pipeline = StreamPipeline(StreamEngine(EngineConnection(component)))
        // Left carries a message instead of a factory, so the launcher only logs and the rig plays
        // nothing.
        StreamLauncher(pipeline, request, StreamOperation(1), StreamFactorySource(Either.Left("No devices")))(null)
        assertEquals(0, rig.playedBytes())

        Phone().use { phone ->
            withTimeout(20_000) {
                // connect must return a Primary result, whose connection the handler needs.
                val connection = assertIs<ConnectResult.Primary>(chain.retrier.connect(SettingsRequest(phone.target, component))).connection
                val store = StoreRef("Desk", MutableStateFlow("idle"), "mic", flowOf("out"))
                val handler = SessionHandler(SessionDeps(Logger, MutableStateFlow(null)), connection, settings, ScopeRef(emptyFlow()), emptySet(),
                    emptySet(), store, CaptureConfig(48_000, 16, 2, 1.seconds), { component.createSessionComponent() }, WorkerConfig())
                // Joins TaskScope to this coroutine's scope by delegation.
                val scope = object : TaskScope, kotlinx.coroutines.CoroutineScope by this {}
                // 1234 is fixed when the updater is made and is echoed in the sent message,
                // together with the address and port 9.
                TimestampUpdater(handler, RemoteAddress("127.0.0.1", 9), 1_234L).invoke(scope)
                val sent = phone.next()
                assertEquals("delay 127.0.0.1:9 at 1234", "${sent.kind} ${sent.text("address")}:${sent.text("port")} at ${sent.text("timestamp")}")
            }
        }
    }
}
