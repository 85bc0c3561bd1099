/*
 * Test helpers that join two TcpTransports over a real loopback TCP connection and run the setup
 * handshake on them. connectPeers must accept on one side while the other connects, so the accept
 * runs concurrently with the connect. It returns the connecting side's requester together with the
 * setup the accepting side read. routed builds a payload with JSON data and routing metadata.
 * Unanswering is a responder that frees whatever arrives and refuses every request.
 */
package unnamed

import io.rsocket.kotlin.keepalive.KeepAlive
import io.rsocket.kotlin.metadata.RoutingMetadata
import io.rsocket.kotlin.metadata.metadata
import io.rsocket.kotlin.payload.buildPayload
import io.rsocket.kotlin.payload.data
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/** Two transports joined by a TCP connection on loopback: the connecting side first. */
fun loopback(): Pair<TcpTransport, TcpTransport> = ServerSocketChannel.open().use { server ->
    server.bind(InetSocketAddress(InetAddress.getLoopbackAddress(), 0))
    // The listening socket is already bound, so this blocking connect completes before accept
    // runs. Closing the listening channel afterwards leaves the accepted channel open.
    val client = SocketChannel.open(server.localAddress)
    TcpTransport(client) to TcpTransport(server.accept())
}

fun setupFrame(version: Int = ProtocolVersion.current, lease: Boolean = false) =
    SetupFrameResponse(version, KeepAlive(intervalMillis = 20_000), "session-1", lease = lease)

/**
 * A connection on loopback whose accepting side answers with the responder [responder] makes: the
 * requester of the connecting side, and the setup the accepting side read.
 */
suspend fun connectPeers(responder: (Encoder) -> Encoder): Pair<Encoder, SetupReadResult> = coroutineScope {
    val (client, server) = loopback()
    // The accept waits for the setup frame that connect below sends, so it runs in async; awaiting
    // it first would never finish.
    val accepted = async {
        PeerAcceptor(SetupFrameReader(ReaderConfig(), ReaderLimits())) { _, requester -> responder(requester) }.accept(server)
    }
    // The client transport also serves as the responder's coroutine scope.
    val requester = PeerConnector(setupFrame(), Unanswering(client)).connect(client)
    // The first element of the accept result is the setup the accepting side read.
    requester to accepted.await().first
}

@OptIn(io.rsocket.kotlin.ExperimentalMetadataApi::class)
fun routed(route: String, json: String = "{}") = buildPayload {
    data(json)
    metadata(RoutingMetadata(route))
}

/** The connecting side's responder: it answers none of the other side's requests. */
open class Unanswering(scope: kotlinx.coroutines.CoroutineScope) : Encoder, kotlinx.coroutines.CoroutineScope by scope {
    /**
     * Incoming buffers and events are closed, so their resources are released without being used.
     */
    override suspend fun emit(data: ByteBuffer2) = data.close()
    override suspend fun collect(value: ResourceEvent) = value.close()
    /**
     * Any request from the other side fails with an error.
     */
    override suspend fun collectSafely(value: ResourceEvent): ResourceEvent = error("No requests here")
    override fun flowOf(value: ResourceEvent): kotlinx.coroutines.flow.Flow<ResourceEvent> = error("No requests here")
    override fun flowWith(value: ResourceEvent, options: Options2): kotlinx.coroutines.flow.Flow<ResourceEvent> = error("No requests here")
}
