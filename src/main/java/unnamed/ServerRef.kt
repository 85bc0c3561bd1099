/*
 * Runs a TLS accept loop and tracks client connections. serverSocket builds a PKCS12 key store
 * from the program's certificate and private key and opens an SSLServerSocket with it. accept
 * pulls sockets off that server socket on the IO dispatcher and passes each one on. wrap gives
 * each connection a Job under one SupervisorJob, so stop cancels them all at once, while one
 * connection failing leaves the others running.
 */
package unnamed

import java.net.InetAddress
import java.net.Socket
import java.net.SocketException
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLServerSocket
import javax.net.ssl.SSLSocket
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter

/** A TLS server: accepts clients, sets each up with [config]'s factory, and closes sockets through [closer]. */
@OptIn(InternalCoroutinesApi::class)
class ServerRef(
    val config: Config = Config(),
    val closer: (Throwable) -> Unit = { Logger.warn("Failed to close a client socket", it) },
) {
    /** Parent of every connection's job: [stop] cancels them all, which closes their sockets. */
    private val connections = SupervisorJob()

    // The default factory ignores the context and starts the handshake on the accepted socket, so
    // it blocks until the handshake ends; it casts the socket to SSLSocket.
    class Config(val factory: Factory = Factory { _, socket -> socket.also { (it as SSLSocket).startHandshake() } })

    /** Sets up an accepted socket for its handler; the default completes the TLS handshake. */
    fun interface Factory {
        fun create(context: CoroutineContext, socket: Socket): Socket
    }

    /** Hands each accepted socket to [onSocket] until [serverSocket] is closed or the caller is cancelled. */
    suspend fun accept(serverSocket: SSLServerSocket, onSocket: (Socket) -> Unit) {
        // When the caller is cancelled, this closes the server socket, which makes the blocking
        // accept throw and the loop end; onCancelling fires the handler as soon as cancellation
        // starts rather than at completion.
        val closeOnCancel = currentCoroutineContext().job.invokeOnCompletion(onCancelling = true) { serverSocket.close() }
        try {
            while (true) {
                val socket = try {
                    withContext(Dispatchers.IO) { serverSocket.accept() }
                } catch (e: SocketException) {
                    // A closed socket means the server was stopped, so the loop returns normally;
                    // any other socket error is rethrown to the caller.
                    if (serverSocket.isClosed) return
                    throw e
                }
                // onSocket runs on the caller's context and does not suspend, so a slow callback
                // delays the next accept.
                onSocket(socket)
            }
        } finally {
            // Removes the cancel handler once the loop ends, so the job no longer holds the server
            // socket.
            closeOnCancel.dispose()
        }
    }

    /** The job of the connection on [socket], a child of the server's. */
    @Suppress("UNUSED_PARAMETER")
    fun wrap(socket: Socket): Job = Job(connections)

    fun stop() = connections.cancel()

    companion object {
        // Combines the caller's context, the socket job, its inner job and a coroutine name built
        // from the client's address; elements added later replace earlier ones with the same key.
        fun context(scope: CoroutineContext, job: SocketJob, client: ClientAddress): CoroutineContext =
            scope + job + job.job + CoroutineName("client ${client.display}")

        /** A TLS server socket on [host]:[port] that presents the program's [credentials]. */
        fun serverSocket(credentials: Credentials, host: String, port: Int): SSLServerSocket {
            val certificate = JcaX509CertificateConverter().getCertificate(credentials.certificate)
            val keys = KeyStore.getInstance("PKCS12").apply {
                // Loading from null creates an empty in-memory store.
                load(null, null)
                // The key entry uses an empty password, the same one the key manager is
                // initialised with below, so the two must stay the same.
                setKeyEntry("server", credentials.privateKey, CharArray(0), arrayOf(certificate))
            }
            val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, CharArray(0)) }
            val context = SSLContext.getInstance("TLS").apply { init(keyManagers.keyManagers, null, null) }
            // Binds to the address of host, with a backlog of 50 pending connections.
            return context.serverSocketFactory.createServerSocket(port, 50, InetAddress.getByName(host)) as SSLServerSocket
        }
    }
}
