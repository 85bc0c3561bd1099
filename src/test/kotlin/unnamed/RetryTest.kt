/*
 * Exercises the retry helpers under virtual time. Backoff.retryWithBackoff collects a failing flow
 * again after delays that double up to a cap, and reports each error and delay. It rethrows once
 * its predicate refuses. RetryPolicy runs an action again after the policy's waits, and
 * ExtendedRetryPolicy does the same up to an attempt limit. StoreHandle, RetryState and
 * RetryController carry out their retries in coroutines. RetryPiecesTest checks that BooleanGate
 * runs the fetcher only for true, within a 2 s limit, and which delay range RetryPolicyFlow
 * chooses for each BackoffPolicy.
 */
package unnamed

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.runTest

class RetryTest {
    private class Boom(n: Int) : Exception("boom $n")

    @Test
    fun `retryWithBackoff re-collects after growing delays up to the max and rethrows when the policy gives up`() = runTest {
        var runs = 0
        val seen = mutableListOf<Pair<String?, Duration>>()
        val at = mutableListOf<Long>()
        val upstream = flow<Int> {
            at += currentTime
            // The first five collections fail, so the sixth emits its count.
            if (++runs < 6) throw Boom(runs)
            emit(runs)
        }
        // As UdpBroadcastTask calls it: null predicate and false flag left at their defaults (mask 40).
        val retried = Backoff.retryWithBackoff(upstream, 1.seconds, 10.seconds, 5.seconds, null,
            { _, error, delay -> seen += error.message to delay }, false, 40)
        assertEquals(listOf<Any?>(6), retried.toList())
        /**
         * The delays double from 1 s (1, 2, 4), then the next doubling, 8 s, is capped at 5 s.
         */
        assertEquals(listOf(1, 2, 4, 5, 5).map { it.seconds }, seen.map { it.second })
        assertEquals(listOf("boom 1", "boom 2", "boom 3", "boom 4", "boom 5"), seen.map { it.first })
        /**
         * Each collection starts at the running sum of the delays before it: 0, then +1 s, +2 s,
         * +4 s, +5 s, +5 s.
         */
        assertEquals(listOf(0L, 1000, 3000, 7000, 12000, 17000), at)

        var tries = 0
        /**
         * The predicate runs after each failure: after the third failure, tries is 3, 3 < 3 is
         * false, so "boom 3" is rethrown.
         */
        val refused = Backoff.retryWithBackoff(flow<Int> { throw Boom(++tries) }, 1.seconds, 10.seconds, 5.seconds,
            { tries < 3 }, { _, _, _ -> }, true)
        assertEquals("boom 3", assertFailsWith<Boom> { refused.toList() }.message)
    }
}

class RetryOwnersTest {
    private class Boom : Exception("boom")

    private val policy = RetryPolicy(1.seconds, 10.seconds, 4.seconds)

    @Test
    fun `RetryPolicy and ExtendedRetryPolicy run an action again after the policy's waits`() = runTest {
        var calls = 0
        /**
         * Two failures, with waits of 1 s and then 2 s, leave virtual time at 3000 ms.
         */
        assertEquals("ok", policy.run { if (++calls < 3) throw Boom(); "ok" })
        assertEquals(3000L, currentTime)

        val fetched = mutableListOf<Any?>()
        /**
         * Each attempt records the key and takes 10 ms of virtual time before it fails.
         */
        val limited = ExtendedRetryPolicy(policy, 2) { key -> fetched += key; delay(10); throw Boom() }
        assertFailsWith<Boom> { limited.run("k") }
        assertEquals(listOf<Any?>("k", "k"), fetched, "two attempts, then the failure is rethrown")
        var second = 0
        /**
         * With three attempts allowed, the second attempt succeeds and its result is returned.
         */
        assertEquals("k!", ExtendedRetryPolicy(policy, 3) { key -> delay(10); if (++second < 2) throw Boom(); "$key!" }.run("k"))
    }

    @Test
    fun `the retry owners run their coroutines`() = runTest {
        var tries = 0
        val store = StoreHandle(policy)
        // refresh launches in the given scope and returns the Job, so join waits until the retried
        // value has been stored.
        store.refresh(this) { if (++tries < 2) throw Boom(); "stored" }.join()
        assertEquals("stored", store.value)

        val state = RetryState(policy)
        var runs = 0
        assertEquals(listOf<Any?>(3), state.track(flow { if (++runs < 3) throw Boom(); emit(runs) }).toList())
        // Two failed collections before the third one emits leave the retry count at 2.
        assertEquals(2, state.retries.value)

        val done = mutableListOf<Long>()
        val controller = RetryController(DelayProvider()) { done += currentTime }
        val start = currentTime
        controller.retryLater(this).join()
        controller.retry(Boom(), 2.seconds)
        // retryLater fires 500 ms after start; retry, called once that has run, fires after its
        // own 2 s.
        assertEquals(listOf(start + 500, start + 2500), done)
        assertEquals("boom", (controller.lastCause.value as Boom).message)
        DelayProvider().pause()
        // pause moves virtual time on by another second.
        assertEquals(start + 3500, currentTime)
    }
}

class RetryPiecesTest {
    /**
     * A proxy whose every method returns null, used where an Encoder instance is needed.
     */
    private val encoder = java.lang.reflect.Proxy.newProxyInstance(
        Encoder::class.java.classLoader, arrayOf(Encoder::class.java)) { _, _, _ -> null } as Encoder

    /**
     * Drains what the channel holds without suspending.
     */
    private fun received(channel: Channel<Any?>) = generateSequence { channel.tryReceive().getOrNull() }.toList()

    @Test
    fun `each true value runs the fetcher, the first update within 2 s goes out, and Done ends every run`() = runTest {
        val channel = Channel<Any?>(Channel.UNLIMITED)
        fun gate(updates: kotlinx.coroutines.flow.Flow<Any?>) =
            BooleanGate(RetryingFetcher(channel, FetchSettings(updates), EncodingHandler(kotlinx.coroutines.Job(), encoder)))

        // false does not start the fetcher, so nothing is sent.
        gate(flow { delay(1500); emit("a"); emit("b") })(false)
        assertEquals(emptyList(), received(channel))
        gate(flow { delay(1500); emit("a"); emit("b") })(true)
        // Only the first update of the run is sent, followed by Done, and the run ends at that
        // update, 1500 ms in.
        assertEquals(listOf<Any?>("a", ChannelSignal.Done), received(channel))
        assertEquals(1500L, currentTime)

        // Silent settings: the run gives up after 2 s; the timeout is logged, not thrown.
        gate(flow { delay(5000); emit("late") })(true)
        assertEquals(listOf<Any?>(ChannelSignal.Done), received(channel))
        // The silent run stops at its 2 s limit, 2000 ms after the previous 1500.
        assertEquals(3500L, currentTime)
    }

    @Test
    fun `RetryPolicyFlow emits one config whose waits follow the backoff policy`() = runTest {
        val custom = DelayRange(1.seconds, 3.seconds)
        suspend fun config(policy: BackoffPolicy) = flow<RetryFlowConfig> {
            // Invokes RetryPolicyFlow with this flow's collector, and single() requires exactly
            // one config to be emitted.
            RetryPolicyFlow(Holder(null), true, Options(encoder), ClockReader(ClockProvider()), BackoffSpec(policy, custom))(this)
        }.single()
        assertEquals(DelayRange(0.milliseconds, 100.milliseconds), config(BackoffPolicy.Linear).delays)
        assertEquals(DelayRange(0.milliseconds, 200.milliseconds), config(BackoffPolicy.Exponential).delays)
        assertEquals(DelayRange(2.seconds, 10.seconds), config(BackoffPolicy.Capped).delays)
        val chosen = config(BackoffPolicy.Custom)
        assertEquals(custom, chosen.delays)
        assertEquals(1024, chosen.bufferSize)
        assertEquals(true, chosen.retryEnabled)
    }
}
