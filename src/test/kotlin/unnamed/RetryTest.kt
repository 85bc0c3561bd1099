package unnamed

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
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
            if (++runs < 6) throw Boom(runs)
            emit(runs)
        }
        // As UdpBroadcastTask calls it: null predicate and false flag left at their defaults (mask 40).
        val retried = Backoff.retryWithBackoff(upstream, 1.seconds, 10.seconds, 5.seconds, null,
            { _, error, delay -> seen += error.message to delay }, false, 40)
        assertEquals(listOf<Any?>(6), retried.toList())
        assertEquals(listOf(1, 2, 4, 5, 5).map { it.seconds }, seen.map { it.second })
        assertEquals(listOf("boom 1", "boom 2", "boom 3", "boom 4", "boom 5"), seen.map { it.first })
        assertEquals(listOf(0L, 1000, 3000, 7000, 12000, 17000), at)

        var tries = 0
        val refused = Backoff.retryWithBackoff(flow<Int> { throw Boom(++tries) }, 1.seconds, 10.seconds, 5.seconds,
            { tries < 3 }, { _, _, _ -> }, true)
        assertEquals("boom 3", assertFailsWith<Boom> { refused.toList() }.message)
    }
}
