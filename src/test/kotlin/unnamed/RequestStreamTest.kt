/*
 * Runs request-stream flows between two connected peers. A Numbers responder turns each request's
 * text into a stream of payloads, and the requester side is wrapped in CancellationAwareFlow. The
 * first test shows that a demand of two, set through ChannelKey, holds the producer back until the
 * collector asks again. The second shows that cancelling a collector stops the responder's flow.
 * It also shows that a responder failure reaches the requester as a CancellationWrapper whose
 * cause is the remote application error. Each run is bounded by a ten-second timeout.
 */
package unnamed

import io.rsocket.kotlin.RSocketError
import io.rsocket.kotlin.payload.buildPayload
import io.rsocket.kotlin.payload.data
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.io.readString

class RequestStreamTest {
    private fun text(value: String) = buildPayload { data(value) }

    /** A responder whose streams are [items] of the request's text, counting what it produced. */
    private class Numbers(requester: Encoder, private val items: (String) -> Flow<String>) : Unanswering(requester) {
        /**
         * Reads the request data as text, passes it to items, and wraps each string that comes
         * back in a new payload.
         */
        override fun flowOf(value: ResourceEvent): Flow<ResourceEvent> = items(value.data.readString()).map { buildPayload { data(it) } }
    }

    private fun <T> streams(items: (String) -> Flow<String>, block: suspend CoroutineScope.(Encoder) -> T): T = runBlocking {
        // connectPeers builds the responder from the lambda, and the first element of its result
        // is the requester handed to block.
        withTimeout(10_000) { block(CancellationAwareFlow(connectPeers { Numbers(it, items) }.first)) }
    }

    @Test
    fun `a stream delivers what the requester asks for, two at a time, and completes`() {
        val produced = Channel<Int>(Channel.UNLIMITED)
        val hold = CompletableDeferred<Unit>()
        // Each index is sent to produced before it is emitted, so the test can see how far the
        // producer got, apart from what was delivered.
        val items = { _: String -> flow { for (i in 1..5) { produced.send(i); emit("n$i") } } }
        streams(items) { phone ->
            val received = mutableListOf<String>()
            val collecting = launch {
                // ChannelKey(2) in the context sets the demand to two items per request.
                withContext(ChannelKey(2)) {
                    phone.flowOf(text("numbers")).collect {
                        received += it.data.readString()
                        // Suspending on hold after the second item keeps the collector from asking
                        // for more.
                        if (received.size == 2) hold.await()
                    }
                }
            }
            // The producer gets one item ahead: it sends 3 and then suspends in emit for lack of
            // demand, so exactly three indices arrive.
            repeat(3) { produced.receive() }
            // Gives any further production time to show up before the check that none happened.
            delay(200)
            // Two asked for, two delivered; the third waits for the next request-n.
            assertEquals(listOf("n1", "n2"), received)
            assertEquals(null, produced.tryReceive().getOrNull())
            // Once released, the collector requests again, so n3 to n5 arrive and the stream
            // completes.
            hold.complete(Unit)
            collecting.join()
            assertEquals(listOf("n1", "n2", "n3", "n4", "n5"), received)
        }
    }

    @Test
    fun `a stream stops on cancel, and a failure reaches the requester as an error frame`() {
        val stopped = CompletableDeferred<Throwable?>()
        val items = { request: String ->
            flow {
                // The request "fail" throws after the first item; any other request streams
                // forever, so only cancellation can end it.
                emit("first")
                if (request == "fail") error("Stream broke")
                while (true) emit("more")
            }.onCompletion { stopped.complete(it) }
        }
        streams(items) { phone ->
            assertEquals("first", phone.flowOf(text("endless")).first().data.readString())
            // first() cancels the collection after one item, so the responder's flow completes
            // with a CancellationException.
            assertIs<kotlinx.coroutines.CancellationException>(stopped.await())

            val got = mutableListOf<String>()
            // runCatching keeps the failure that collect throws after "first" has already been
            // received.
            val failure = runCatching { phone.flowOf(text("fail")).collect { got += it.data.readString() } }.exceptionOrNull()
            assertEquals(listOf("first"), got)
            // CancellationAwareFlow hands the requester the error frame's error as the cause of its failure.
            assertIs<CancellationWrapper>(failure)
            assertIs<RSocketError.ApplicationError>(failure.cause)
            assertEquals("Stream broke", failure.cause?.message)
        }
    }
}
