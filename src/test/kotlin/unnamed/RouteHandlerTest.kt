/*
 * Exercises the app's routing. RouteHandler decodes each route's JSON request with JsonCodec,
 * calls the matching stub in Services, and encodes the response. StopRouteHandler handles the
 * lifecycle routes against the current slot of a shared SessionHolder. RouteResponder is given
 * both handlers and serves a phone peer joined through connectPeers. The end-to-end test starts
 * the app's server and dials it twice, refusing and then allowing authorization. It compares the
 * played and the captured audio with the source, with one stretch left out. The lifecycle tests
 * check that the stop routes complete the session's peer Job with the phone's reason or the
 * recorded one.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred
import io.rsocket.kotlin.RSocketError
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.sound.sampled.AudioSystem
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.io.readString

class RouteHandlerTest {
    /**
     * Each stub derives its answer from the request, so every expected response below traces to
     * one field: updateName upper-cases "den" to "DEN", enableOrDisable inverts enabled, and stop
     * answers true only for "s1".
     */
    private val services = Services(
        initializer = object : InitService {
            // authorized is true whenever timeoutMillis is positive, so 5 gives true.
            override suspend fun waitAuth(request: WaitAuthRequest) = WaitAuthResponse(request.timeoutMillis > 0)
            override suspend fun getServerConfig(request: GetServerConfigRequest) = GetServerConfigResponse("desk", "4")
        },
        sessions = object : SessionsService {
            override suspend fun generateSessionId(request: GenerateSessionIdRequest) = GenerateSessionIdResponse("s9")
            override suspend fun stop(request: StopSessionRequest) = StopSessionResponse(request.sessionId == "s1")
            override suspend fun updatePartialSpec(request: UpdatePartialSpecRequest) = UpdatePartialSpecResponse(request.sessionId)
            override suspend fun awaitCancellation(request: AwaitCancellationRequest) = AwaitCancellationResponse("ended ${request.sessionId}")
        },
        sender = object : SenderService {
            override suspend fun createSenderSession(request: CreateSenderSessionRequest) = CreateSenderSessionResponse("send-${request.name}")
            override suspend fun sendAudio(request: SendAudioRequest) = SendAudioResponse(request.enabled)
        },
        receiver = object : ReceiverService {
            override suspend fun createReceiverSession(request: CreateReceiverSessionRequest) = CreateReceiverSessionResponse("recv-${request.name}", 7)
        },
        device = object : DeviceService {
            override suspend fun sendMediaKey(request: SendMediaKeyRequest) = SendMediaKeyResponse(request.key == "play")
        },
        sessionService = {
            object : SessionService {
                override suspend fun changeAudioDevice(request: ChangeAudioDeviceRequest) = ChangeAudioDeviceResponse(request.deviceId)
                override suspend fun enableOrDisable(request: EnableOrDisableRequest) = EnableOrDisableResponse(!request.enabled)
                override suspend fun updateName(request: UpdateNameRequest) = UpdateNameResponse(request.name.uppercase())
            }
        },
    )
    /**
     * The lifecycle handlers read the current session from this holder, so its slot is set before
     * a stop route is sent.
     */
    private val session = SessionHolder()
    private val rig = AudioRig()
    private val component = AppComponent()

    @AfterTest
    fun cleanUp() = rig.close()

    /** A session over [peer] as AudioConnectComponent builds it, on a connection that only queues what it sends. */
    private fun remote(peer: Job, log: EventLog) = AudioConnectComponent(component, ClientPeer(peer), Dispatcher(component.createSettingsDataStore() as JsonDataStore<JsonSettings>),
        ComponentOptions(), log).getConnectionManager().apply { attach(Connection(ConnectSession(ConnectTarget("127.0.0.1", 1), peer, false)), PeerMessage("hello")) }
    /**
     * Built over the stub services; this one instance serves every connection in the class.
     */
    private val routes = RouteHandler(RouteGuard(), JsonCodec(), services)

    private fun <T> connected(block: suspend (Encoder) -> T): T = runBlocking {
        withTimeout(10_000) {
            // Only the requester is passed on; the responder side is built from the lambda
            // argument.
            val (requester, _) = connectPeers { RouteResponder(routes, StopRouteHandler(RouteGuard(), JsonCodec(), session), it) }
            block(requester)
        }
    }

    @Test
    fun `each route answers its request with its response, an unknown route and testing_exception fail with their errors`() = connected { phone ->
        val answers = mapOf(
            "init.waitAuth" to ("""{"timeoutMillis":5}""" to """{"authorized":true}"""),
            "init.getServerConfig" to ("{}" to """{"name":"desk","version":"4"}"""),
            "sessions.changeAudioDevice" to ("""{"sessionId":"s1","deviceId":"d2"}""" to """{"deviceId":"d2"}"""),
            "sessions.enableOrDisable" to ("""{"sessionId":"s1","enabled":true}""" to """{"enabled":false}"""),
            "sessions.updateName" to ("""{"sessionId":"s1","name":"den"}""" to """{"name":"DEN"}"""),
            "device.isOpenSlPerformanceModeSupported" to ("{}" to """{}"""),
            "testing.request" to ("""{"value":"ping"}""" to """{"value":"ping"}"""),
            "sender.createSenderSession" to ("""{"name":"mic","port":5}""" to """{"sessionId":"send-mic"}"""),
            "sessions.generateSessionId" to ("{}" to """{"sessionId":"s9"}"""),
            "sessions.stop" to ("""{"sessionId":"s1"}""" to """{"stopped":true}"""),
            "device.sendMediaKey" to ("""{"key":"play"}""" to """{"sent":true}"""),
            "sender.sendAudio" to ("""{"sessionId":"s1","enabled":true}""" to """{"sending":true}"""),
            "receiver.createReceiverSession" to ("""{"name":"out"}""" to """{"sessionId":"recv-out","port":7}"""),
            "sessions.updatePartialSpec" to ("""{"sessionId":"s3","spec":{"rate":"48000"}}""" to """{"sessionId":"s3"}"""),
            "sessions.awaitCancellation" to ("""{"sessionId":"s4"}""" to """{"reason":"ended s4"}"""),
            "device.changeOsVolume" to ("""{"volume":{"level":0.5}}""" to """{}"""),
        )
        // The route name is the assertion message, so a mismatch names its route.
        for ((route, exchange) in answers) {
            assertEquals(exchange.second, phone.collectSafely(routed(route, exchange.first)).data.readString(), route)
        }
        val before = System.currentTimeMillis()
        val latency = phone.collectSafely(routed("health.checkLatency")).data.readString()
        // Pulls the millisecond time out of the latency answer, which must lie between the send
        // and the check.
        val time = Regex("""\{"time":(\d+)}""").matchEntire(latency)!!.groupValues[1].toLong()
        assertTrue(time in before..System.currentTimeMillis())

        // An unknown route and testing.exception both reach the phone as application errors that
        // carry the server's message.
        for ((route, message) in listOf("sessions.nope" to "Unknown route: sessions.nope", "testing.exception" to "Simulated")) {
            val failure = runCatching { phone.collectSafely(routed(route)) }.exceptionOrNull()
            assertIs<RSocketError.ApplicationError>(failure)
            assertEquals(message, failure.message)
        }
    }

    @Test
    fun `the app's server answers a phone over TLS, a refused waitAuth as refused, an allowed one's session routes and audio both ways, none while disabled`() = runBlocking {
        val server = component.createLogger()
        // start must report Running, and its port is where the phone dials.
        val port = (server.start() as ServerState.Running).port
        // Waits for the first value of the output route before any audio is recorded.
        component.createAudioRouter().route(Headers.Output).first()
        // The input's first half is under the noise floor, which the noise remover silences.
        val samples = ShortArray(48_000) { (if (it < 4_800) 10 else it * 7 % 4_000 - 2_000).toShort() }
        // 48,000 samples at 48 kHz make one second of 16-bit mono audio.
        val format = AudioFormat(48_000, 16, 1)
        rig.record(samples, format)
        component.createSelectionStore().select(Headers.Input, rig.microphone)
        val wav = File(rig.app.file("input.wav").toString())
        val captured = File(rig.app.file("captured.wav").toString())
        // Dials twice: first refusing authorization, then allowing it.
        for (allow in listOf(false, true)) {
            val said = mutableListOf<String>()
            // Runs alongside the dial and answers the first non-empty authorization request with
            // this round's choice.
            launch { component.createPhoneConnections().authorizing.filterNotNull().first().run { answer(requests.first { it.isNotEmpty() }.keys.single(), allow) } }
            withTimeout(20_000) { dialRoutes(port, wav, captured) { said += it } }
            // Every dial starts with waitAuth, and the answer mirrors the choice.
            assertEquals("init.waitAuth: {\"authorized\":$allow}", said.first())
            // A refused dial hears nothing after waitAuth; an allowed one ends with sessions.stop.
            assertEquals(if (allow) "sessions.stop: {\"stopped\":true}" else said.first(), said.last())
            // The allowed session turned sending off at some point, and the output selection is
            // now virtual-output.
            if (allow) assertTrue("sender.sendAudio: {\"sending\":false}" in said && component.createSelectionStore().selected(Headers.Output).first()?.id == "virtual-output")
        }
        // The peer disables both sessions for the file's middle third: each leaves a stretch out.
        AudioRig.waitUntil { runCatching { gapped(samples.toList(), rig.played(format)) }.getOrNull() == true }
        // Reads the captured WAV as little-endian 16-bit samples.
        val input = AudioSystem.getAudioInputStream(captured).use { ByteBuffer.wrap(it.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer() }
        // The capture must equal the input with its first 4,800 samples as zeros, minus one
        // stretch.
        assertTrue(gapped(List(4_800) { 0.toShort() } + samples.drop(4_800), List(input.remaining()) { input.get(it) }))
        server.stop()
    }

    /** Whether [actual] is [expected] with a stretch of it left out. */
    private fun gapped(expected: List<Short>, actual: List<Short>): Boolean {
        // head counts the leading samples that agree; for example, expected [1,2,3,4,5] and actual
        // [1,2,5] give head 2, and [5] equals the last element of expected, so the answer is true.
        val head = expected.zip(actual).takeWhile { (e, a) -> e == a }.size
        // The size check comes first, so an actual at least as long as expected is never counted
        // as gapped.
        return actual.size < expected.size && actual.drop(head) == expected.takeLast(actual.size - head)
    }

    @Test
    fun `lifecycle_stop disconnects the current session with the phone's reason`() = connected { phone ->
        val peer = Job()
        val cause = CompletableDeferred<Throwable?>()
        // Keeps the peer Job's completion cause, which carries the disconnect reason.
        peer.invokeOnCompletion { cause.complete(it) }
        val log = EventLog()
        session.slot = SessionSlot(remote(peer, log))
        // The handler disconnects the session in the slot, which completes peer with the phone's
        // reason.
        phone.collect(routed("lifecycle.stop", """{"reason":"Phone closed the app"}"""))
        peer.join()
        // The phone's reason also becomes the event log's last event.
        assertEquals("Phone closed the app", log.lastEvent.value.toString())
        assertEquals("Remote disconnected: Phone closed the app", cause.await()?.message)
    }

    @Test
    fun `lifecycle_stopConfirmation ends the session with the recorded reason or none`() = runBlocking {
        val stops = StopRouteHandler(RouteGuard(), JsonCodec(), session)
        for (recorded in listOf("Stopped from the desktop", null)) {
            val peer = Job()
            val cause = CompletableDeferred<Throwable?>()
            peer.invokeOnCompletion { cause.complete(it) }
            // The recorded reason is placed in the log's last event; when it is null, the peer
            // ends with "No reason".
            session.slot = SessionSlot(remote(peer, EventLog().apply { lastEvent.value = recorded }))
            stops.invoke(routed("lifecycle.stopConfirmation"))
            peer.join()
            assertEquals(recorded ?: "No reason", cause.await()?.message)
        }
        // Lifecycle routes this handler does not know fail with the unknown-route message.
        val failure = runCatching { stops.invoke(routed("lifecycle.restart")) }.exceptionOrNull()
        assertEquals("Unknown route: lifecycle.restart", failure?.message)
    }
}
