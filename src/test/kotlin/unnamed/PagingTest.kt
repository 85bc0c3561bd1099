/*
 * Tests the page cache, the coordinator that shows pages by label, the windowed fetch and the
 * cached resolver. The cache loads once from a PageSource and serves that same result until a
 * forced reload. The resolver shares one completion per key and reads its texts through a counting
 * class loader. runTest runs on virtual time, and runCurrent lets pending coroutines run before
 * each check.
 */
package unnamed

import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs
import kotlin.test.assertNotSame
import kotlin.test.assertNull
import kotlin.test.assertSame

class PagingTest {
    /**
     * The bare q in the query, which has no value, is expected to parse as an empty string.
     */
    private val incoming = MutableStateFlow(PageEnvelope("home", "tab=1&q", PageEnvelope.Content("v1")))
    private val cache = CacheController(PageSource("p1", incoming))

    /**
     * This assumes a successful load; a failure would throw ClassCastException here.
     */
    private suspend fun page(force: Boolean) = (cache.load(force) as Loaded).value as PageResult

    @Test
    fun `a page loads once and is served from the cache with its time until a forced reload`() = runTest {
        val first = page(force = false)
        // The timestamp is copied from the result itself because it is set at load time.
        assertEquals(PageResult("home", "p1", PageRequest(mapOf("tab" to "1", "q" to "")), "v1", first.timestamp), first)
        incoming.value = PageEnvelope("home", "tab=2", PageEnvelope.Content("v2"))
        // The new envelope is not seen, because the unforced load returns the same cached
        // instance.
        assertSame(first, page(force = false))

        // The reset forces a reload: its flag is true and its result holds the v2 content.
        val reload = ResetCacheLambda(cache)()
        assertEquals(true, reload.flag)
        assertEquals("v2", ((reload.result as Loaded).value as PageResult).data)
        // Two loads are counted, the first one and the forced one.
        assertEquals(2, cache.counter.value.size)
    }

    @Test
    fun `a failed reload is a result with the count of loads before it`() = runTest {
        var failing = false
        // The flow reads incoming afresh on each collection until failing is set.
        val source = PageSource("p2", flow { if (failing) throw IOException("gone") else emit(incoming.value) })
        val cache = CacheController(source)
        cache.load(false)
        failing = true
        val failure = assertIs<LoadFailure>(ResetCacheLambda(cache)().result)
        // One successful load came before the failed one.
        assertEquals(1, failure.count)
        assertIs<IOException>(failure.error)
    }

    @Test
    fun `the page on screen reloads when its label changes and shows the page under its label`() = runTest {
        val coordinator = PageCoordinator(cache)
        val job = launch { coordinator.run() }
        val labels = MutableStateFlow<Any?>("a")
        val controller = coordinator.show(labels)
        runCurrent()
        // Nothing has been loaded for the first label.
        assertNull(coordinator.results.value)
        val spec = TransformSpec { label, page -> "$label:${page.data}" }
        assertEquals(EmptyResult, controller.content(coordinator.pages, spec).first())

        labels.value = "b"
        runCurrent()
        // The change to b loaded the page, which is shown as label:data.
        assertEquals("b:v1", controller.content(coordinator.pages, spec).first())
        job.cancel()
    }

    @Test
    fun `a window is cut to the largest size and its start aligned`() = runTest {
        val pages = mutableListOf<Any?>()
        FlowCollector<Any?> { pages += it }.windowedFetchCoroutine(
            PageWindow(13, 50), { start, size -> (start until start + size).toList() }, WindowSpec(20, alignment = 10))
        val page = pages.single() as WindowedPage
        // The requested size 50 is cut to the maximum of 20, and start 13 is aligned down to 10,
        // the nearest multiple of 10 below it.
        assertEquals(PageWindow(10, 20), page.window)
        // The fetch was called with start 10 and size 20, giving 10 to 29 as a single item.
        assertEquals(listOf<Any?>((10 until 30).toList()), page.items.toList())
    }

    /** Serves texts by path and counts the reads. */
    private class TextLoader(private val texts: Map<String, String>) : ClassLoader(null) {
        /**
         * Only reads that find a text are counted; an unknown path returns null without counting.
         */
        var reads = 0
        override fun getResourceAsStream(name: String): InputStream? =
            texts[name]?.byteInputStream()?.also { reads++ }
    }

    @Test
    fun `the resolver shares one entry per key`() = runTest {
        val loader = TextLoader(mapOf("texts/en.txt" to "Hello, world"))
        val resolver = CachedResolver(ResolverEngine(loader), EntryFactory { value, _ -> value })
        fun target() = ResolveTarget("texts/{lang}.txt", mapOf("lang" to "en"), ResolveTarget.Options(ResolveBounds(0, 5)))
        val (a, b, whole) = listOf(target(), target(), ResolveTarget("texts/en.txt"))

        val flows = listOf(a, b, whole).map { resolver.resolve(it) }
        // The same template, parameters and bounds make one key, so a and b share one entry; the
        // plain path is a different key.
        assertSame(a.resolvedValue, b.resolvedValue)
        assertNotSame(a.resolvedValue, whole.resolvedValue)
        assertEquals(listOf<Any?>("Hello"), flows[0].toList())
        assertEquals(listOf<Any?>("Hello"), flows[1].toList())
        assertEquals("Hello", (b.resolvedValue as Completion).await())
        assertEquals(listOf<Any?>("Hello, world"), flows[2].toList())
        // There is one read per key, although three targets were resolved.
        assertEquals(2, loader.reads)
    }

    @Test
    fun `a resolution tries the hints, cuts a loose range and fails a strict one`() = runTest {
        val resolver = CachedResolver(ResolverEngine(TextLoader(mapOf("b.txt" to "abc"))), EntryFactory { v, t -> "${t.source}=$v" })
        val loose = ResolveTarget("a.txt", options = ResolveTarget.Options(ResolveBounds(1, 9)), extras = ResolveTarget.Extras(listOf("b.txt")))
        // a.txt is absent, so the hint b.txt is read. The range 1 to 9 is cut at the end of "abc",
        // giving "bc". The entry names the requested source, not the hint.
        assertEquals(listOf<Any?>("a.txt=bc"), resolver.resolve(loose).toList())

        val strict = ResolveTarget("b.txt", options = ResolveTarget.Options(ResolveBounds(1, 9), strict = true))
        // With strict set, the same over-long range emits no value, and its completion fails.
        assertEquals(emptyList(), resolver.resolve(strict).toList())
        assertFailsWith<IndexOutOfBoundsException> { (strict.resolvedValue as Completion).await() }
    }
}
