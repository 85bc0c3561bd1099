package unnamed

import java.io.File
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import javax.sound.sampled.AudioFormat.Encoding.PCM_SIGNED
import javax.sound.sampled.AudioSystem
import kotlin.system.exitProcess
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
 * a ping, a notification and the start of a stream that it stops once the file's length has passed,
 * answers the program's question for its input device, and stops when the program disconnects.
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
) {
    /** Returns once the program has had the whole file, or has disconnected. */
    suspend fun run() = coroutineScope {
        val pcm = AudioSystem.getAudioInputStream(wav).use { input ->
            with(input.format) { require(encoding == PCM_SIGNED && sampleRate == 48_000f && sampleSizeInBits == 16 && channels == 1 && !isBigEndian) { "$wav is not 16-bit PCM at 48 kHz, mono" } }
            input.readAllBytes()
        }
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
            val script = launch(Dispatchers.IO) {
                send("ping", """{"sent":1}""")
                send("notification", """{"title":"$name","text":"Battery low"}""")
                send("stream.start", """{"stream":"mic","codec":"pcm16"}""")
                delay(pcm.size / 96L)
                send("stream.stop", """{"stream":"mic"}""")
            }
            val lines = socket.getInputStream().bufferedReader()
            while (true) {
                val line = try { runInterruptible(Dispatchers.IO) { lines.readLine() } } catch (e: IOException) { null } ?: break
                say("The program says: $line")
                if (MessageCodec().decode(line).kind == "device.get") send("device.get.reply", """{"device":{"id":"mic","name":"$name microphone"}}""")
            }
            script.cancel()
        }
        say("The program closed the connection")
        true
    }

    private suspend fun stream(pcm: ByteArray, address: InetAddress, udpPort: Int) = DatagramSocket().use { udp ->
        for (start in pcm.indices step PACKET_BYTES) {
            udp.send(DatagramPacket(pcm, start, minOf(PACKET_BYTES, pcm.size - start), address, udpPort))
            delay(PACKET_MILLIS)
        }
    }

    private companion object {
        const val PACKET_MILLIS = 10L
        const val PACKET_BYTES = 48 * PACKET_MILLIS.toInt() * 2
    }
}

/** Runs the peer: `<file.wav> [volume 0..1] [TCP port] [primary]`; the process ends with it. */
fun main(args: Array<String>) {
    runBlocking {
        PhonePeer(File(args[0]), args.getOrNull(1)?.toFloat() ?: 1f, args.getOrNull(2)?.toInt() ?: Settings.DEFAULT_PORT, primary = args.getOrNull(3) == "primary").run()
    }
    exitProcess(0)
}
