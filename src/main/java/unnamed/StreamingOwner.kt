/*
 * Sends each peer message of a session scope to a channel as a JSON payload and counts them,
 * written as a resumable state machine over a StreamingContinuation. The continuation holds the
 * environment, tag, codec, last payload and count across a suspension. State 0 starts collecting
 * the scope's events, and state 1 is the re-entry after a suspension, which rethrows a failure.
 * The method's result is the number of payloads sent.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

/** A tag that payloads are routed by (see [RouteTag]). */
interface TagSource : RequestTag

/** A payload for the peer: the [route] it goes to and its JSON [data]. */
data class Payload2(val route: String, val data: String)

/**
 * Streams a session's events: [collect] sends each event of its scope (a peer message) on [sink] as
 * a JSON payload on [tag]'s route, and ends with how many it sent once the events end.
 */
class StreamingOwner(private val environment: Environment, private val tag: TagSource, private val sink: SendChannel<Payload2>) {
    /** The compiled `suspend fun collect(scope)`: its state lives in a [StreamingContinuation], which resumes it. */
    fun collect(scope: ScopeRef?, completion: Continuation<Any?>): Any? {
        // A set sign bit in state marks a continuation re-entering this method. Clearing it
        // restores the real state; any other completion is wrapped in a fresh continuation.
        val continuation = if (completion is StreamingContinuation && completion.state and Int.MIN_VALUE != 0) {
            completion.state -= Int.MIN_VALUE
            completion
        } else {
            StreamingContinuation(this, completion as ContinuationImpl)
        }
        when (continuation.state) {
            0 -> {
                continuation.source = environment
                continuation.reader = tag
                continuation.codec = environment.format
                // The state is set to 1 before collecting, so a resumption after a suspension
                // takes the rethrow-or-finish branch instead of starting over.
                continuation.state = 1
                val send = FlowCollector<Any?> { event ->
                    val payload = Payload2(continuation.reader.name, continuation.codec.encode(PeerMessage.serializer(), event as PeerMessage))
                    // Kept in the continuation while send may suspend on a full channel.
                    continuation.writer = payload
                    sink.send(payload)
                    // Counted only after send returns, so a payload whose send throws is not
                    // counted.
                    continuation.position++
                }
                // A null scope throws NullPointerException here. If collection suspends,
                // COROUTINE_SUSPENDED is passed up and the method is later re-entered with state
                // 1.
                if (scope!!.events.collect(send, continuation) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            // On re-entry, a failed collection is rethrown; otherwise control falls through to
            // return the count.
            1 -> Result<Any?>(continuation.result).getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return continuation.position
    }
}
