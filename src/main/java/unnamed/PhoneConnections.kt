/*
 * Each serve call handles one socket. It wraps the socket as a TCP transport and accepts its setup
 * frame, and the acceptor's callback builds the session, services and route handlers. serve then
 * waits for the transport's job to end, logs any failure other than cancellation, and closes the
 * socket in every case. The holder links StopRouteHandler to a session that exists only after the
 * setup frame arrives.
 */
package unnamed

import java.net.Socket
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.nio.channels.Channels
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.job

/**
 * Serves the phone's connections to the app's server: reads each one's setup frame, gives it a
 * session of its own (named by the setup's session id) and answers its routes through
 * [PhoneServices] and its lifecycle messages through [StopRouteHandler]. [authorizing] holds the
 * authorization service of a session whose init.waitAuth waits for the user's Allow or Deny.
 */
class PhoneConnections(private val app: AppComponent) {
    val authorizing = MutableStateFlow<AuthService?>(null)

    /** Returns when the connection on [socket] ends. */
    suspend fun serve(socket: Socket) {
        val transport = TcpTransport(SocketByteChannel(socket))
        val holder = SessionHolder()
        @Suppress("UNCHECKED_CAST")
        val settings = Dispatcher(app.createSettingsDataStore() as JsonDataStore<JsonSettings>)
        try {
            PeerAcceptor(SetupFrameReader(ReaderConfig(), ReaderLimits())) { setup, requester ->
                val remote = AudioConnectComponent(app, HostPeer(transport.coroutineContext), settings, ComponentOptions(setup.sessionId), EventLog()).getConnectionManager()
                holder.slot = SessionSlot(remote)
                // One PhoneServices object fills every service slot, so all routes share its
                // session map.
                val services = PhoneServices(app, remote, authorizing, socket.inetAddress)
                val routes = RouteHandler(RouteGuard(), JsonCodec(), Services(services, services, services, services, services) { services })
                RouteResponder(routes, StopRouteHandler(RouteGuard(), JsonCodec(), holder), requester)
            }.accept(transport)
            // Joining the transport's job holds serve until the connection ends.
            transport.coroutineContext.job.join()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Logger.warn("The phone's connection from ${socket.remoteSocketAddress} failed", e)
        } finally {
            socket.close()
        }
    }
}

/** The two directions of a TLS [socket] (which has no channel of its own) as one channel. */
class SocketByteChannel(private val socket: Socket) : ByteChannel {
    /**
     * Stream-backed channels, so reads and writes block the calling thread.
     */
    private val input = Channels.newChannel(socket.getInputStream())
    private val output = Channels.newChannel(socket.getOutputStream())

    override fun read(dst: ByteBuffer) = input.read(dst)

    override fun write(src: ByteBuffer) = output.write(src)

    /**
     * Open means the socket is open, whatever state either stream is in.
     */
    override fun isOpen() = !socket.isClosed

    override fun close() = socket.close()
}
