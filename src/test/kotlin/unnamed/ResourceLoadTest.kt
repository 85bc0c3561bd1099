/*
 * Covers two lookups. SnapshotResourceRepository maps a name to a file key, reads that file from
 * the app directory, checks its header prefix, and caches the decoded result per key.
 * LocaleMatcher compares each text across locales and lists, per locale, the texts that are
 * identical to the base locale's.
 */
package unnamed

import java.security.MessageDigest
import java.util.Locale
import kotlinx.coroutines.test.runTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class ResourceLoadTest {
    @Test
    fun `a resource loads by key, its checksum taken, and decodes under its name, once per key`() = runTest {
        AppDirectory().use { app ->
            val repository = SnapshotResourceRepository(mapOf("logo" to "r1", "icon" to "r2"))
            suspend fun load(name: String) =
                repository.load(Snapshot(name, null), HeaderSpec("text", "TXT:"), DecodeOptions(), DefaultByteSource(app.directory))
            app.write("r1", "TXT:hello")
            // Hex SHA-256 of the file contents, which the expected id appends after the key and
            // the other parts.
            val sha = MessageDigest.getInstance("SHA-256").digest("TXT:hello".toByteArray()).joinToString("") { "%02x".format(it) }

            assertEquals(DecodedResource("r1:text:Normal:UTF-8$sha", "hello"), load("logo"))
            app.write("r1", "TXT:changed")
            // The file has changed but the old result comes back, so a key is decoded once and
            // then served from the cache.
            assertEquals(DecodedResource("r1:text:Normal:UTF-8$sha", "hello"), load("logo"))

            app.write("r2", "PNG:...")
            // Contents without the TXT: header are rejected with IllegalArgumentException.
            assertFailsWith<IllegalArgumentException> { load("icon") }
            // A name that is not in the repository's map fails the lookup.
            assertFailsWith<NoSuchElementException> { load("missing") }
        }
    }

    @Test
    fun `texts left as in the base locale are listed per locale`() {
        val texts = mapOf(
            Locale.ENGLISH to listOf("Connect", "Volume", ""),
            Locale.GERMAN to listOf("Verbinden", "Volume", ""),
            Locale.FRENCH to listOf("Connecter", "Volume ", ""),
        )
        val matcher = LocaleMatcher(List(3) { i -> { locale: Locale -> texts.getValue(locale)[i] } })
        // Only German's identical "Volume" is listed; the French text has a trailing space, so it
        // differs, and the empty texts are not listed.
        assertEquals(listOf(LocaleEntries(listOf(CollectorState("Volume")), Locale.GERMAN)),
            matcher.untranslated(Locale.ENGLISH, listOf(Locale.GERMAN, Locale.FRENCH)))
    }
}
