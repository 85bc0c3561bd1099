package unnamed

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.Base64
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager
import io.rsocket.kotlin.ExperimentalMetadataApi
import io.rsocket.kotlin.keepalive.KeepAlive
import io.rsocket.kotlin.metadata.RoutingMetadata
import io.rsocket.kotlin.metadata.metadata
import io.rsocket.kotlin.payload.buildPayload
import io.rsocket.kotlin.payload.data
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.io.readString
import javax.sound.sampled.AudioFormat.Encoding.PCM_SIGNED
import javax.sound.sampled.AudioFileFormat
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem
import kotlin.system.exitProcess
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.runInterruptible

/**
 * Stand-in for the phone app, the peer this computer pairs with: a command-line peer on this machine.
 * It waits for this computer's announcement (PeerFinder's, on the loopback broadcast address), answers
 * it with its own [name], takes the program's connections on [port] of loopback and greets each with
 * its `volume` line. When the program opens a receiver (`receiver <udpPort>`) it sends the 16-bit PCM of
 * [wav] (48 kHz mono) to that port in 10 ms packets, in real time, and then disconnects; when the
 * program disconnects first, it stops. It prints what it finds and every line the program sends.
 * A [primary] peer greets the program's first connection with its `hello` message instead, then sends
 * a ping, a notification and the start of a stream; once the program starts the stream of its session,
 * it sends the file's PCM as the stream's packets, in real time, and then stops the stream. It
 * answers the program's question for its input device, and stops when the program disconnects; the
 * packets of the streams the program sends it are then written to [captured], when it is given. One
 * that [ends] its session sends `session.end` once it has stopped the stream.
 */
class PhonePeer(
    private val wav: File,
    private val volume: Float = 1f,
    private val port: Int = Settings.DEFAULT_PORT,
    private val announcePort: Int = PeerFinder.ANNOUNCE_PORT,
    private val answerPort: Int = PeerFinder.ANSWER_PORT,
    private val name: String = "Phone",
    private val say: (String) -> Unit = ::println,
    private val primary: Boolean = false,
    private val captured: File? = null,
    private val ends: Boolean = false,
) {
    /** Returns once the program has had the whole file, or has disconnected. */
    suspend fun run() = coroutineScope {
        val pcm = readPcm(wav)
        val discoverer = ServiceDiscoverer(announcePort)
        val listening = Job(coroutineContext[Job])
        discoverer.discover(CoroutineScope(coroutineContext + listening), DiscoveryTarget(JsonSettings.DEFAULT.broadcastAddress))
        val (program, announcement) = discoverer.found.first { it.isNotEmpty() }.entries.first()
        listening.cancel()
        say("Found $announcement at ${program.address}")
        ServerSocket(port, 50, InetAddress.getLoopbackAddress()).use { server ->
            val answering = launch(Dispatchers.IO) { UdpBroadcastTask(UdpService(program.address, answerPort, name)).apply { enabled = true }.broadcast() }
            do {
                val socket = runInterruptible(Dispatchers.IO) { server.accept() }
                answering.cancel()
                say("Connected from ${socket.remoteSocketAddress}")
            } while (!if (primary) greet(socket, pcm) else serve(socket, pcm))
        }
    }

    /** Serves one connection of the program; false when it was not a receiver's. */
    private suspend fun serve(socket: Socket, pcm: ByteArray): Boolean = coroutineScope {
        var streaming: Job? = null
        var sent = false
        socket.use {
            socket.getOutputStream().write("volume $volume\n".toByteArray())
            val lines = socket.getInputStream().bufferedReader()
            while (true) {
                val line = try { runInterruptible(Dispatchers.IO) { lines.readLine() } } catch (e: IOException) { null } ?: break
                say("The program says: $line")
                val udpPort = line.removePrefix("receiver ").takeIf { it != line }?.toIntOrNull() ?: continue
                streaming = launch(Dispatchers.IO) {
                    stream(pcm, socket.inetAddress, udpPort)
                    sent = true
                    say("Sent ${pcm.size / 2} samples to UDP port $udpPort; disconnecting")
                    socket.close()
                }
            }
        }
        if (streaming != null && !sent) say("The program closed the connection").also { streaming?.cancel() }
        streaming != null
    }

    /** Serves the program's connection as a primary peer until the program closes it. */
    private suspend fun greet(socket: Socket, pcm: ByteArray): Boolean = coroutineScope {
        socket.use {
            val out = socket.getOutputStream()
            fun send(kind: String, body: String) = synchronized(out) { out.write(("""{"kind":"$kind","body":$body}""" + "\n").toByteArray()) }
            send("hello", """{"name":"$name","id":"$name","version":"1.0"}""")
            val accepted = CompletableDeferred<Unit>()
            val script = launch(Dispatchers.IO) {
                send("ping", """{"sent":1}""")
                send("notification", """{"title":"$name","text":"Battery low"}""")
                send("stream.start", """{"stream":"mic","codec":"pcm16"}""")
                accepted.await()
                paced(pcm) { start, size -> send("stream.packet", """{"stream":"mic","data":"${Base64.getEncoder().encodeToString(pcm.copyOfRange(start, start + size))}"}""") }
                send("stream.stop", """{"stream":"mic"}""")
                if (ends) send("session.end", """{"reason":"$name closed the app"}""")
            }
            val lines = socket.getInputStream().bufferedReader()
            val input = ByteArrayOutputStream()
            while (true) {
                val line = try { runInterruptible(Dispatchers.IO) { lines.readLine() } } catch (e: IOException) { null } ?: break
                val message = MessageCodec().decode(line)
                if (message.kind == "stream.packet") input.write(Base64.getDecoder().decode(message.text("data")))
                else say("The program says: $line")
                if (message.kind == "device.get") send("device.get.reply", """{"device":{"id":"mic","name":"$name microphone"}}""")
                if (message.kind == "streams.start") accepted.complete(Unit)
            }
            script.cancel()
            captured?.let { writePcm(it, input.toByteArray(), say) }
        }
        say("The program closed the connection")
        true
    }

}

private const val PACKET_MILLIS = 10L
private const val PACKET_BYTES = 48 * PACKET_MILLIS.toInt() * 2
private val PCM_FORMAT = AudioFormat(48_000f, 16, 1, true, false)

/** The 16-bit PCM of [wav], which must be 48 kHz mono. */
private fun readPcm(wav: File) = AudioSystem.getAudioInputStream(wav).use { input ->
    with(input.format) { require(encoding == PCM_SIGNED && sampleRate == 48_000f && sampleSizeInBits == 16 && channels == 1 && !isBigEndian) { "$wav is not 16-bit PCM at 48 kHz, mono" } }
    input.readAllBytes()
}

/** Writes [pcm], the program's input, to [file] as a 48 kHz mono WAV file, and [say]s so. */
private fun writePcm(file: File, pcm: ByteArray, say: (String) -> Unit) {
    AudioSystem.write(AudioInputStream(ByteArrayInputStream(pcm), PCM_FORMAT, pcm.size / 2L), AudioFileFormat.Type.WAVE, file)
    say("Received ${pcm.size / 2} samples of the program's input into $file")
}

/** Hands [pcm] to [send] in 10 ms packets (their start and size), in real time. */
private suspend fun paced(pcm: ByteArray, send: (Int, Int) -> Unit) {
    for (start in pcm.indices step PACKET_BYTES) {
        send(start, minOf(PACKET_BYTES, pcm.size - start))
        delay(PACKET_MILLIS)
    }
}

/** Sends [pcm] to [udpPort] of [address] in 10 ms packets, in real time. */
private suspend fun stream(pcm: ByteArray, address: InetAddress, udpPort: Int) = DatagramSocket().use { udp ->
    paced(pcm) { start, size -> udp.send(DatagramPacket(pcm, start, size, address, udpPort)) }
}

/** The PCM that comes in on [udp] until none has come for two seconds. */
private fun receivePcm(udp: DatagramSocket) = ByteArrayOutputStream().apply {
    udp.soTimeout = 2000
    val packet = DatagramPacket(ByteArray(PACKET_BYTES * 4), PACKET_BYTES * 4)
    while (try { udp.receive(packet); true } catch (e: SocketTimeoutException) { false }) write(packet.data, 0, packet.length)
}.toByteArray()

/**
 * The phone's part of the routes: dials the program's server on [port] of loopback with TLS (any
 * certificate is taken, as the phone pins none here), sends its setup frame with [name], asks
 * init.waitAuth (the program's window asks Allow or Deny), then, when allowed, calls the routes a
 * phone calls for a session and ends with lifecycle.stop. It prints each answer. Its receiver session
 * gets the PCM of [wav] in real time, and what its sender session sends is written to [captured]; both
 * sessions are disabled for the middle third of the file's length.
 */
suspend fun dialRoutes(port: Int, wav: File, captured: File, name: String = "Phone", say: (String) -> Unit = ::println) = coroutineScope {
    val trustAll = object : X509TrustManager {
        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) = Unit
        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) = Unit
        override fun getAcceptedIssuers() = arrayOf<X509Certificate>()
    }
    val tls = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustAll), null) }
    val socket = runInterruptible(Dispatchers.IO) { tls.socketFactory.createSocket(InetAddress.getLoopbackAddress(), port) as SSLSocket }
    val transport = TcpTransport(SocketByteChannel(socket))
    val unanswering = object : Encoder, CoroutineScope by this {
        override suspend fun emit(data: ByteBuffer2) = data.close()
        override suspend fun collect(value: ResourceEvent) = value.close()
        override suspend fun collectSafely(value: ResourceEvent): ResourceEvent = error("No requests here")
        override fun flowOf(value: ResourceEvent): Flow<ResourceEvent> = error("No requests here")
        override fun flowWith(value: ResourceEvent, options: Options2): Flow<ResourceEvent> = error("No requests here")
    }
    val program = PeerConnector(SetupFrameResponse(ProtocolVersion.current, KeepAlive(intervalMillis = 20_000), name), unanswering).connect(transport)
    @OptIn(ExperimentalMetadataApi::class)
    fun routed(route: String, json: String) = buildPayload { data(json); metadata(RoutingMetadata(route)) }
    suspend fun call(route: String, json: String = "{}") = program.collectSafely(routed(route, json)).data.readString().also { say("$route: $it") }
    fun sessionId(answer: String) = answer.substringAfter(""":"""").substringBefore('"')
    if (call("init.waitAuth", """{"timeoutMillis":30000}""") == """{"authorized":true}""") {
        call("init.getServerConfig")
        val id = sessionId(call("sessions.generateSessionId"))
        call("sessions.changeAudioDevice", """{"sessionId":"$id","deviceId":"virtual-output"}""")
        val pcm = readPcm(wav)
        val receiver = call("receiver.createReceiverSession", """{"name":"$name"}""")
        val udpPort = receiver.substringAfter(""""port":""").substringBefore('}').toInt()
        val sending = launch(Dispatchers.IO) { stream(pcm, InetAddress.getLoopbackAddress(), udpPort) }
        val sender = DatagramSocket(0, InetAddress.getLoopbackAddress()).use { udp ->
            call("sender.createSenderSession", """{"name":"$name","port":${udp.localPort}}""").also { sender ->
                val switching = launch {
                    for (enabled in listOf(false, true)) {
                        delay(pcm.size / 288L)
                        for (session in listOf(receiver, sender)) call("sessions.enableOrDisable", """{"sessionId":"${sessionId(session)}","enabled":$enabled}""")
                    }
                }
                val input = runInterruptible(Dispatchers.IO) { receivePcm(udp) }
                switching.join()
                writePcm(captured, input, say)
            }
        }
        sending.join()
        say("Sent ${pcm.size / 2} samples to UDP port $udpPort")
        for (session in listOf(receiver, sender)) call("sessions.stop", """{"sessionId":"${sessionId(session)}"}""")
        call("sessions.updatePartialSpec", """{"sessionId":"$id","spec":{"rate":"48000"}}""")
        call("sessions.updateName", """{"sessionId":"$id","name":"$name's audio"}""")
        call("sessions.enableOrDisable", """{"sessionId":"$id","enabled":false}""")
        call("sender.sendAudio", """{"sessionId":"$id","enabled":true}""")
        call("device.sendMediaKey", """{"key":"MEDIA_PLAY_PAUSE"}""")
        call("sessions.stop", """{"sessionId":"$id"}""")
    }
    program.collect(routed("lifecycle.stop", """{"reason":"$name closed the app"}"""))
    delay(500)
    transport.cancel()
}

/** Runs the peer: `<file.wav> [volume 0..1] [TCP port] [primary|primary-end [captured.wav]]`, or `--routes <file.wav> <captured.wav> [server port]`; the process ends with it. */
fun main(args: Array<String>) {
    if (args[0] == "--routes") runBlocking { dialRoutes(args.getOrNull(3)?.toInt() ?: JsonSettings.DEFAULT.serverPort, File(args[1]), File(args[2])) }
    else runBlocking {
        PhonePeer(File(args[0]), args.getOrNull(1)?.toFloat() ?: 1f, args.getOrNull(2)?.toInt() ?: Settings.DEFAULT_PORT, primary = args.getOrNull(3)?.startsWith("primary") == true,
            captured = args.getOrNull(4)?.let(::File), ends = args.getOrNull(3) == "primary-end").run()
    }
    exitProcess(0)
}
