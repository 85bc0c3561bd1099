/*
 * Checks Singletons.getOrCreate. A builder runs once per key and later calls return the stored
 * object. A builder may itself request other keys, and a null result is stored as a value rather
 * than treated as missing. Builders that throw on a second call prove the value was cached.
 */
package unnamed

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertSame

class SingletonsTest {
    @Test
    fun `each key is built once and every caller gets the same object`() {
        val singletons = Singletons()
        var builds = 0
        // builds counts builder runs; the second builder must not run.
        val first = singletons.getOrCreate("ikc") { builds++; EventLog() }

        assertSame(first, singletons.getOrCreate("ikc") { builds++; EventLog() })
        assertEquals(1, builds)
    }

    @Test
    fun `a builder may ask for other keys while it runs`() {
        val singletons = Singletons()
        val pair = singletons.getOrCreate("zd2") {
            // This nested request runs while the outer key is still being built, and it must
            // succeed.
            DispatcherPair(singletons.getOrCreate("provider") { DispatcherProvider() })
        }

        assertSame(pair, singletons.getOrCreate<DispatcherPair>("zd2") { error("built twice") })
        singletons.getOrCreate<DispatcherProvider>("provider") { error("built twice") }
    }

    @Test
    fun `a value built as null is kept as null`() {
        val singletons = Singletons()
        singletons.getOrCreate<String?>("nothing") { null }
        // null comes back and the builder is skipped, showing the null itself was stored.
        assertEquals(null, singletons.getOrCreate<String?>("nothing") { "built twice" })
    }
}
