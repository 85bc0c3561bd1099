/*
 * Checks RequestThrottler with a clock fixed at 0 under virtual test time: the first call for a
 * key passes at once, repeats of that key each wait 1000 ms, and a new key passes at once.
 * System.err is swapped for a buffer so the throttle event can be read, and it is restored in
 * finally even if throttling throws.
 */
package unnamed

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.runTest
import kotlin.test.Test
import kotlin.test.assertEquals

class RequestThrottlerTest {

    @Test
    fun `a repeat of a key within a second waits a second and is tracked, a first call passes at once`() = runTest {
        val saved = System.err
        val out = ByteArrayOutputStream()
        System.setErr(PrintStream(out, true))
        val waited = mutableListOf<Long>()
        try {
            val throttler = RequestThrottler(object : ClockProvider() { override fun now() = 0L })
            for (key in listOf("play", "play", "play", "stop")) {
                val start = currentTime
                throttler.throttle(key)
                waited += currentTime - start
            }
        } finally {
            System.setErr(saved)
        }
        assertEquals(listOf(0L, 1000L, 1000L, 0L), waited)
        // The gate lets one throttle event through per minute.
        assertEquals(listOf("EVENT client_throttled"), out.toString().lines().filter { it.isNotEmpty() })
    }
}
