/*
 * Writes an HTTP/1.1 response for the engine. The status and headers are collected in memory. Each
 * respond path first writes the status line and headers to output, then the body. The body goes
 * straight to output, or through a chunked encoder when Transfer-Encoding is exactly chunked. For
 * protocol upgrades, it completes upgraded to tell the waiting connection whether this call
 * upgraded, then hands both raw channels to the upgrade.
 */
package unnamed

import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.cio.RequestResponseBuilder
import io.ktor.http.cio.encodeChunked
import io.ktor.http.content.OutgoingContent
import io.ktor.server.engine.BaseApplicationResponse
import io.ktor.server.response.ResponseHeaders
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.cancel
import io.ktor.utils.io.writeFully
import io.ktor.utils.io.writePacket
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/** The response side of a [ServerCall]: the status line and headers, then the body, written to [output]. */
class ServerResponse(
    call: ServerCall,
    private val output: ByteWriteChannel,
    private val input: ByteReadChannel,
    private val engineDispatcher: CoroutineContext,
    private val userDispatcher: CoroutineContext,
    private val upgraded: CompletableDeferred<Boolean>?,
) : BaseApplicationResponse(call) {
    /**
     * Stays OK until setStatus is called; it is read only when the head is sent, so it must be set
     * before any respond call.
     */
    private var statusCode: HttpStatusCode = HttpStatusCode.OK
    private val headersBuilder = HeadersBuilder()
    /**
     * These two are set only when the body goes through the chunked encoder;
     * respondOutgoingContent closes the channel and waits for the job so the encoder finishes
     * writing.
     */
    private var chunkedChannel: ByteWriteChannel? = null
    private var chunkedJob: Job? = null

    override val headers: ResponseHeaders = object : ResponseHeaders() {
        override fun engineAppendHeader(name: String, value: String) = headersBuilder.append(name, value)

        override fun getEngineHeaderNames(): List<String> = headersBuilder.names().toList()

        override fun getEngineHeaderValues(name: String): List<String> = headersBuilder.getAll(name).orEmpty()
    }

    /**
     * The head is flushed at once, because the caller streams the body later through the returned
     * channel.
     */
    override suspend fun responseChannel(): ByteWriteChannel {
        sendResponseMessage(contentReady = false)
        return preparedBodyChannel()
    }

    override suspend fun respondUpgrade(upgrade: OutgoingContent.ProtocolUpgrade) {
        sendResponseMessage(contentReady = false)
        try {
            // Waits for the upgraded protocol to finish; afterwards the output is closed and the
            // input cancelled, even if the upgrade fails.
            upgrade.upgrade(input, output, engineDispatcher, userDispatcher).join()
        } finally {
            output.flushAndClose()
            input.cancel()
        }
    }

    override suspend fun respondFromBytes(bytes: ByteArray) {
        sendResponseMessage(contentReady = true)
        val channel = preparedBodyChannel()
        // Unconfined runs the writes on the caller's thread until the first suspension.
        withContext(Dispatchers.Unconfined) {
            channel.writeFully(bytes)
            // Closing the channel tells its reader, either the socket output or the chunked
            // encoder, that the body has ended.
            channel.flushAndClose()
        }
    }

    override suspend fun respondNoContent(content: OutgoingContent.NoContent) {
        sendResponseMessage(contentReady = true)
        // No body follows, so the output is closed right after the head.
        output.flushAndClose()
    }

    override suspend fun respondOutgoingContent(content: OutgoingContent) {
        if (content is OutgoingContent.ProtocolUpgrade) {
            // An upgrade is allowed only when the connection passed a deferred; otherwise this
            // throws IllegalStateException before anything is written.
            checkNotNull(upgraded) { "The client did not ask for an upgrade" }.complete(true)
        } else {
            // Any other response tells a waiting connection that no upgrade took place.
            upgraded?.complete(false)
        }
        super.respondOutgoingContent(content)
        // Closes the chunked stream, if one was opened, and waits for the encoder to finish
        // writing to output.
        chunkedChannel?.flushAndClose()
        chunkedJob?.join()
    }

    override fun setStatus(statusCode: HttpStatusCode) {
        this.statusCode = statusCode
    }

    private suspend fun sendResponseMessage(contentReady: Boolean) {
        val builder = RequestResponseBuilder()
        try {
            builder.responseLine("HTTP/1.1", statusCode.value, statusCode.description)
            for (name in headersBuilder.names()) {
                for (value in headersBuilder.getAll(name).orEmpty()) builder.headerLine(name, value)
            }
            builder.emptyLine()
            output.writePacket(builder.build())
            // When the body follows at once, the body write does the flush; otherwise the head is
            // flushed now, so the client gets it before a streamed or upgraded body.
            if (!contentReady) output.flush()
        } finally {
            // The builder's buffer is released even if writing the head fails.
            builder.release()
        }
    }

    private fun preparedBodyChannel(): ByteWriteChannel {
        // Only a header value exactly equal to "chunked" selects the encoder; any other value, or
        // no header, writes the body to output as it is.
        if (headers[HttpHeaders.TransferEncoding] != "chunked") return output
        val encoder = encodeChunked(output, Dispatchers.Unconfined)
        chunkedChannel = encoder.channel
        chunkedJob = encoder.job
        return encoder.channel
    }
}
