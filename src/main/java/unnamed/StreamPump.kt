/*
 * Runs one connection's inbound loop: each buffer from the transport is parsed, stream 0 frames go
 * to the handler, accepted new requests get a responder and a registered session, and other frames
 * go to their session or are closed. Responders run in the given scope, and each session the
 * registry lists has its inbound side closed when the transport's job completes.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

class StreamPump(
    enabled: Boolean,
    codec: Codec,
    private val sink: FrameSink,
    private val transport: Transport,
    private val scope: CoroutineScope,
): ConnectionEstablisher(codec) {
    /**
     * Shared by the inbound loop, open, release and closeSessions; its lock guards the id lookup.
     */
    private val registry = StreamStorage(enabled)

    init {
        // Registered at construction so session inbounds close whether the transport's job
        // completes normally, fails or is cancelled.
        transport.coroutineContext.job
            .invokeOnCompletion { closeSessions(it) }
    }

    private fun closeSessions(e: Throwable?) {
        for (r in registry.sessions()) {
            r.inbound.close()
        }
    }

    override suspend fun handleFrame(z: ByteBuffer2) {
        transport.send(0, z)
    }

    override suspend fun awaitPreface(): ByteBuffer2? = transport.receive()

    /**
     * Returns only when transport.receive yields null or a call inside throws.
     */
    override suspend fun sendRequest(request: ConnectionFrameHandler) {
        while (true) {
            val z = transport.receive() ?: return

            val f = FrameParsing.readFrame(z)
            if (f.streamId() == 0) {
                request.handleConnectionFrame(f)
            } else {
                val id = f.streamId()
                if (f is RequestFrame && f.type.isRequestType) {
                    // only ids of the expected parity that are not yet in use open a new stream
                    val accepted = if (registry.evenRemoteIds xor (id % 2 == 0)) {
                        // Parity is checked before the lock: with evenRemoteIds true, id 3 gives
                        // true xor false = true and is refused; id 4 gives false and goes on to
                        // the lookup.
                        false
                    } else {
                        // register runs after this lock is released, so an id taken in between
                        // shows up as register returning false below.
                        synchronized(registry.lock) {
                            registry.streams.findIndex(id) < 0
                        }
                    }

                    if (accepted) {
                        val type = f.type
                        val fact = RequestContext(id, type, f.requestN, f.payload, f.complete)
                        // needsChannel requests feed their first frame to the session after
                        // registration; the others launch their responder here.
                        val response = if (f.needsChannel) {
                            ChannelRequestResponder(this, request, fact)
                        } else {
                            // The deferred is a child of the scope's job and serves as the launch
                            // context, so the responder is its child; completing it right away
                            // lets it finish when the responder does.
                            val deferred = CompletableDeferred<Unit>(scope.coroutineContext.job)
                            // Ordinals 5 to 8 select the responder; any other throws
                            // IllegalStateException out of this loop.
                            val r = when (type.ordinal) {
                                5 -> RequestResponseResponder(deferred, request.responder)
                                6 -> RequestStreamResponder(deferred, request.responder)
                                7 -> RequestChannelResponder(deferred, request.responder)
                                8 -> FireAndForgetResponder(deferred, request.responder)
                                else -> throw IllegalStateException("should happen")
                            }

                            // ATOMIC start runs the block even if cancellation comes before
                            // dispatch.
                            scope.launch(deferred, CoroutineStart.ATOMIC, RequestLaunch(fact, r, this, null))
                            deferred.complete(Unit)
                            r
                        }

                        val session = StreamSession(response, sink)
                        // False means another session took the id; the payload and this session's
                        // inbound side are closed instead.
                        if (registry.register(id, session)) {
                            if (f.needsChannel) {
                                session.handleFrame(f)
                            }
                        } else {
                            f.payload.close()
                            session.inbound.close()
                        }
                    } else {
                        f.payload.close()
                    }
                } else {
                    val r = registry.find(id)
                    if (r != null) {
                        r.handleFrame(f)
                    } else {
                        f.close()
                    }
                }
            }
        }
    }

    override fun openStream(
        f: ResourceEvent,
        payload: StreamPayload,
    ): Job = scope.launch(start = CoroutineStart.ATOMIC, block = StreamOpen(payload, f, this, null))

    /** The context of the streams of this connection. */
    val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /** The outbound side of stream [id]. */
    fun closer(id: Int): ResourceCloser = ResourceCloser(id, sink)

    /** Registers a stream this side opens, under the next local id. */
    fun open(operation: StreamPayload): Int {
        // Draws fresh ids until register accepts one, skipping ids already registered.
        while (true) {
            val id = registry.nextLocalId()
            if (registry.register(id, StreamSession(operation, sink))) return id
        }
    }

    fun release(id: Int) = registry.release(id)

    /** Starts the responder of a request whose fragments were joined, as for a whole request frame. */
    fun launchResponder(context: RequestContext, request: ConnectionFrameHandler): RequestHandler {
        // Same gating and ordinal mapping as the whole-frame path in sendRequest.
        val deferred = CompletableDeferred<Unit>(scope.coroutineContext.job)
        val r = when (context.type.ordinal) {
            5 -> RequestResponseResponder(deferred, request.responder)
            6 -> RequestStreamResponder(deferred, request.responder)
            7 -> RequestChannelResponder(deferred, request.responder)
            8 -> FireAndForgetResponder(deferred, request.responder)
            else -> throw IllegalStateException("should happen")
        }
        scope.launch(deferred, CoroutineStart.ATOMIC, RequestLaunch(context, r, this, null))
        deferred.complete(Unit)
        return r
    }
}
