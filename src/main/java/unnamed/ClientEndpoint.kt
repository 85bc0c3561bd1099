/*
 * Executes each HTTP request on a fresh connection: the request head and body are written, the
 * response head is parsed, and a writer coroutine streams the body into the channel the response
 * hands out. The connection is closed and released to the factory when that writer ends, or in the
 * catch block if anything fails earlier. The endpoint's job is a child of the given context's job,
 * so cancelling that parent ends it and runs onDone.
 */
package unnamed

import io.ktor.client.engine.cio.CIOEngineConfig
import io.ktor.client.engine.mergeHeaders
import io.ktor.client.request.HttpRequestData
import io.ktor.client.request.HttpResponseData
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import io.ktor.http.cio.CIOHeaders
import io.ktor.http.cio.ConnectionOptions
import io.ktor.http.cio.RequestResponseBuilder
import io.ktor.http.cio.parseHttpBody
import io.ktor.http.cio.parseResponse
import io.ktor.http.content.OutgoingContent
import io.ktor.network.sockets.InetSocketAddress
import io.ktor.network.sockets.openReadChannel
import io.ktor.network.sockets.openWriteChannel
import io.ktor.network.tls.tls
import io.ktor.util.date.GMTDate
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.InternalAPI
import io.ktor.utils.io.copyTo
import io.ktor.utils.io.writeFully
import io.ktor.utils.io.writePacket
import io.ktor.utils.io.writer
import java.io.EOFException
import java.net.Proxy
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * The client's endpoint for one host, port and scheme (or one proxy): each request gets a connection from the
 * engine's [ConnectionFactory], is written as HTTP/1.1 with `Connection: close`, and its response
 * body is read from that connection, which is closed and given back when the body ends.
 * [onDone] runs when the endpoint's [job] ends.
 */
class ClientEndpoint(
    private val host: String,
    private val port: Int,
    private val proxy: Proxy?,
    private val secure: Boolean,
    private val config: CIOEngineConfig,
    private val connectionFactory: ConnectionFactory,
    coroutineContext: CoroutineContext,
    onDone: () -> Unit,
) : CoroutineScope {
    /**
     * With no job in the given context this becomes a root job.
     */
    val job: CompletableJob = Job(coroutineContext[Job])

    /**
     * Coroutines started on this endpoint, such as TLS and the chunked encoder, run under job.
     */
    override val coroutineContext: CoroutineContext = coroutineContext + job

    init {
        // onDone runs on any completion, including cancellation and failure.
        job.invokeOnCompletion { onDone() }
    }

    suspend fun execute(request: HttpRequestData, callContext: CoroutineContext): HttpResponseData {
        // Taken before connecting, so request time includes connection set-up.
        val requestTime = GMTDate()
        val plain = connectionFactory.connect(InetSocketAddress(host, port))
        // TLS wraps the plain socket with the engine's https config.
        val socket = if (secure) plain.tls(coroutineContext, config.https.build()) else plain
        try {
            val input = socket.openReadChannel()
            val output = socket.openWriteChannel()
            writeRequest(request, output)
            // null means the input ended before a status line arrived.
            val response = parseResponse(input) ?: throw EOFException("The server closed the connection before answering")
            val headers = CIOHeaders(response.headers)
            val version = HttpProtocolVersion.parse(response.version)
            val status = HttpStatusCode(response.status, response.statusText.toString())
            // The body coroutine runs in callContext, so cancelling the call stops reading and
            // reaches the cleanup in finally.
            val body = writer(callContext) {
                try {
                    // Content length is -1 without the header, leaving the body's end to the
                    // transfer encoding or the connection closing.
                    parseHttpBody(
                        version,
                        headers[HttpHeaders.ContentLength]?.toLong() ?: -1L,
                        headers[HttpHeaders.TransferEncoding],
                        ConnectionOptions.parse(headers[HttpHeaders.Connection]),
                        input,
                        channel,
                    )
                } finally {
                    // The socket is closed and released only once the body is read, so the
                    // connection lives exactly as long as the body.
                    response.release()
                    socket.close()
                    connectionFactory.release()
                }
            }.channel
            return HttpResponseData(status, requestTime, headers, version, body, callContext)
        } catch (cause: Throwable) {
            // Cleanup for failures before the body coroutine takes over; the error is rethrown to
            // the caller.
            socket.close()
            connectionFactory.release()
            throw cause
        }
    }

    @OptIn(InternalAPI::class)
    private suspend fun writeRequest(request: HttpRequestData, output: ByteWriteChannel) {
        val content = request.body
        val head = RequestResponseBuilder()
        try {
            // Through a proxy the request line carries the whole address.
            val target = if (proxy != null) request.url.toString() else request.url.encodedPathAndQuery.ifEmpty { "/" }
            head.requestLine(request.method, target, "HTTP/1.1")
            // Host omits the port when it is the scheme's default, e.g. port 443 with https gives
            // only the host.
            head.headerLine(HttpHeaders.Host, if (port == request.url.protocol.defaultPort) host else "$host:$port")
            // Adds the request's headers together with the content's own headers.
            mergeHeaders(request.headers, content) { name, value -> head.headerLine(name, value) }
            // A body of unknown length must be chunked, since the server otherwise cannot tell
            // where it ends.
            if (content.contentLength == null && content !is OutgoingContent.NoContent) {
                head.headerLine(HttpHeaders.TransferEncoding, "chunked")
            }
            // Asks the server to close after answering, so each connection serves one request.
            head.headerLine(HttpHeaders.Connection, "close")
            head.emptyLine()
            output.writePacket(head.build())
        } finally {
            // Releases the head builder even when writing fails.
            head.release()
        }
        // The same condition as the header, so the body framing matches what the head announced.
        val chunked = content.contentLength == null && content !is OutgoingContent.NoContent
        // encodeChunked starts a writer whose channel frames written bytes as chunks on output.
        val bodyOutput = if (chunked) io.ktor.http.cio.encodeChunked(output, coroutineContext) else null
        val target = bodyOutput?.channel ?: output
        // Any other content kind writes no body here.
        when (content) {
            is OutgoingContent.ByteArrayContent -> target.writeFully(content.bytes())
            is OutgoingContent.ReadChannelContent -> content.readFrom().copyTo(target)
            is OutgoingContent.WriteChannelContent -> content.writeTo(target)
            else -> {}
        }
        if (bodyOutput != null) {
            // Closing lets the encoder finish its chunk stream; join waits until that has reached
            // output.
            target.flushAndClose()
            bodyOutput.job.join()
        }
        // Sends the buffered head and body before the response is read.
        output.flush()
    }
}
