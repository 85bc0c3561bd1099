/*
 * Runs a MessageRouter with the full handler set on a background scope, posts decoded peer frames
 * onto its bus and checks the replies, log lines, queued events and buffered audio that result.
 * Replies come back through the coordinator's outgoing channel. Because messages are handled in
 * order, the reply to a trailing ping shows that every earlier post has been handled. Log output
 * is caught by swapping System.err. Each test gets a fresh instance, and cleanUp cancels the
 * router's scope before closing the app directory.
 */
package unnamed

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.net.InetAddress
import java.util.Base64
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** The peer's messages through MessageRouter, to the handler set AppComponent.createMessageHandlerSet builds. */
class MessageRouterTest {
    private val app = AppDirectory()
    /**
     * Dispatchers.Default keeps the router off the test thread, so a runBlocking test can wait for
     * its replies without starving it.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    private val bus = MessageBus()
    private val codec = MessageCodec()
    /**
     * Every frame sent to the peer goes into this coordinator's outgoing channel, which answer
     * reads.
     */
    private val coordinator = connectionCoordinator(scope)
    private val events = EventQueue()
    private val eventLog = EventLog()
    /**
     * AudioStreamHandler writes decoded packets into this pool, and tests read them back by stream
     * name.
     */
    private val pool = AudioBufferPool(BufferSize.DEFAULT)
    private val settings = Dispatcher(app.settingsStore())

    init {
        // The router runs until cleanUp cancels scope. The handler set is passed as a function
        // reference, not as a built set, so MessageHandlers chooses when to build it.
        scope.launch { MessageRouter(MessageHandlers(bus, ::handlers), bus, ServerStarter(settings)).run() }
    }

    @AfterTest
    fun cleanUp() {
        scope.cancel()
        app.close()
    }

    private fun handlers(): Set<MessageHandler> {
        val json = JsonCodecs.instance
        // One Singletons cache is shared by the stream callback, the session handler and its start
        // and stop callbacks.
        val component = object : ScopedComponent { override val cache = Singletons() }
        // The replying handlers all send through this one gateway, which is bound to the
        // coordinator that answer reads from.
        val gateway = RequestGateway(ClockProvider(), ConnectionBinder(scope, coordinator, LogTracker()),
            RetryingRunner(settings, Backoff(DispatcherProvider())), eventLog)
        val platform = PlatformServices(DeviceEventBus(DispatcherProvider(), BlockingCall(::SpsCodecProvider, LazyContentProcessor(::ContentProcessor))))
        val notifier = Notifier(AudioDeviceSource(platform))
        // This is wrapped in LazyHolder below, so the receivers are created only on first use.
        val receivers = {
            setOf(PingReceiver(), TimerReceiver(TimerReader(TimerSource())), CodecReceiver(codec), BufferReceiver(),
                VersionReceiver(), NotificationReceiver(NotificationState()))
        }
        // SessionMessageHandler gets its own DeviceEventBus, built the same way as platform's
        // rather than sharing platform's instance.
        return setOf(
            ServerHandshakeHandler(json, events, gateway, platform, DispatcherProvider(), settings),
            MessageEncoderHandler(codec, gateway),
            NotificationHandler(notifier, codec, DispatcherProvider()),
            AudioStreamHandler(StreamRegistry(eventLog, DispatcherProvider(), settings),
                StreamDecoder(DecoderFactory(), json, DispatcherProvider()), StreamHandlerCallback(component), notifier,
                LoggerSink(), pool, gateway, settings),
            SessionMessageHandler(json, settings, LoggerSink(), component, AudioDeviceSource(platform), eventLog,
                DeviceEventBus(DispatcherProvider(), BlockingCall(::SpsCodecProvider, LazyContentProcessor(::ContentProcessor))),
                CallbackPair(ConnectionStartCallback(component), ConnectionStopCallback(component))),
            ReceiverBusHandler(ServerMessageReceiverBus(), LazyHolder(receivers)),
            PlatformEventHandler(events, gateway, platform, EventFormatter(ReportFormatter())),
        )
    }

    private fun post(frame: String) = bus.post(codec.decode(frame))

    /** Posts [frame] and waits for the next frame sent to the peer; messages are handled in order. */
    private suspend fun answer(frame: String): String {
        post(frame)
        // Only the next outgoing frame is taken, so an unread frame from an earlier post would be
        // mistaken for this reply. The 10 s timeout turns a lost reply into a failure instead of a
        // hang.
        return withTimeout(10_000) { coordinator.outgoing.receive() }
    }

    /** What the log says while [block] runs. */
    private fun logged(block: suspend () -> Unit): List<String> {
        val saved = System.err
        val out = ByteArrayOutputStream()
        // Autoflush makes each line reach the buffer as soon as it is written.
        System.setErr(PrintStream(out, true))
        try {
            runBlocking { block() }
        } finally {
            // Restoring in finally keeps a failing block from leaving stderr redirected for later
            // tests.
            System.setErr(saved)
        }
        // Blank lines, including the one after the final newline, are dropped.
        return out.toString().lines().filter { it.isNotEmpty() }
    }

    @Test
    fun `a message on the bus reaches the handler of its kind and the reply goes out through the encoder`() = runBlocking {
        assertEquals("""{"kind":"version.reply","body":{"version":"1.0"}}""", answer("""{"kind":"version"}"""))
    }

    @Test
    fun `a hello is answered with this computer's name and version and the peer is recorded`() = runBlocking {
        val reply = codec.decode(answer("""{"kind":"hello","body":{"name":"Pixel","version":"2.1"}}"""))

        val expected = buildJsonObject {
            put("name", InetAddress.getLocalHost().hostName)
            put("version", VersionReceiver.VERSION)
        }
        assertEquals(PeerMessage("hello.reply", expected), reply)
        // The handshake also queues a connection event built from the peer's name and version.
        assertEquals("Peer Pixel 2.1 connected", events.take())
    }

    @Test
    fun `a ping is answered with its own body`() = runBlocking {
        assertEquals("""{"kind":"ping.reply","body":{"sent":5}}""", answer("""{"kind":"ping","body":{"sent":5}}"""))
    }

    @Test
    fun `a notification is shown through the notifier`() {
        val log = logged {
            post("""{"kind":"notification","body":{"title":"Battery low","text":"15% left"}}""")
            // The ping is answered only after the notification before it is handled, so the log is
            // complete when logged returns.
            answer("""{"kind":"ping"}""")
        }
        assertEquals(listOf("INFO Notification: Battery low: 15% left"), log)
    }

    @Test
    fun `a started stream's packets are decoded into the buffer pool`() = runBlocking {
        // These six bytes are three little-endian 16-bit samples: 1,0 gives 1; -1,-1 gives -1; and
        // 0,-128 gives Short.MIN_VALUE.
        val samples = Base64.getEncoder().encodeToString(byteArrayOf(1, 0, -1, -1, 0, -128))
        post("""{"kind":"stream.start","body":{"stream":"mic","codec":"pcm16"}}""")
        post("""{"kind":"stream.packet","body":{"stream":"mic","data":"$samples"}}""")
        // This second packet appends one more sample to the same buffer, the trailing 2 expected
        // below.
        post("""{"kind":"stream.packet","body":{"stream":"mic","data":"AgA="}}""")
        answer("""{"kind":"ping"}""")

        assertContentEquals(shortArrayOf(1, -1, Short.MIN_VALUE, 2), pool.read("mic"))
    }

    @Test
    fun `unknown kinds, packets of unknown streams and failing handlers are logged and the next message is handled`() {
        val log = logged {
            post("""{"kind":"bogus"}""")
            post("""{"kind":"stream.packet","body":{"stream":"cam","data":"AgA="}}""")
            // A start with an unknown codec is accepted; the error appears only when one of its
            // packets is decoded.
            post("""{"kind":"stream.start","body":{"stream":"cam","codec":"mp3"}}""")
            post("""{"kind":"stream.packet","body":{"stream":"cam","data":"AgA="}}""")
            // The ping is still answered, so the router carried on past both warnings and the
            // failing handler.
            answer("""{"kind":"ping"}""")
        }
        assertEquals(
            listOf(
                "WARN No handler for message bogus",
                "WARN Packet of unknown stream cam dropped",
                "ERROR Handling message stream.packet failed | java.lang.IllegalArgumentException: Unknown audio codec mp3",
            ),
            log,
        )
    }

    @Test
    fun `the peer's session end is the last connection event and its platform events are queued formatted`() = runBlocking {
        post("""{"kind":"session.end","body":{"reason":"phone locked"}}""")
        post("""{"kind":"event","body":{"name":"battery","detail":"15%"}}""")
        answer("""{"kind":"ping"}""")

        assertEquals("phone locked", eventLog.lastEvent.value)
        // A platform event is queued as "name: detail".
        assertEquals("battery: 15%", events.take())
    }

    @Test
    fun `a buffer keeps the newest samples up to its size`() {
        val pool = AudioBufferPool(BufferSize.SMALL)
        pool.write("mic", ShortArray(1000) { it.toShort() })
        pool.write("mic", ShortArray(100) { (1000 + it).toShort() })

        val kept = pool.read("mic")
        assertEquals(1024, kept.size)
        // 1000 + 100 = 1100 samples are written and 1024 are kept. The oldest 76 (values 0 to 75)
        // are dropped, so the first kept value is 76.
        assertEquals(76, kept.first().toInt())
        // A read drains the buffer, so a second read is empty.
        assertEquals(0, pool.read("mic").size)
    }
}
