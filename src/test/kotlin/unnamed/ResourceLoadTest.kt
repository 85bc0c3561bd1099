package unnamed

import java.nio.file.Files
import java.security.MessageDigest
import java.util.Locale
import kotlinx.coroutines.test.runTest
import okio.FileSystem
import okio.Path.Companion.toOkioPath
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class ResourceLoadTest {
    private val root = Files.createTempDirectory("resources").toOkioPath()
    private val text = HeaderSpec("text", "TXT:")

    private fun store(id: String, content: String) = FileSystem.SYSTEM.write(root.resolve(id)) { writeUtf8(content) }

    @Test
    fun `a resource loads by key, its checksum taken, and decodes under its name, once per key`() = runTest {
        store("r1", "TXT:hello")
        val repository = Repository3(mapOf("logo" to "r1", "icon" to "r2"))
        val sha = MessageDigest.getInstance("SHA-256").digest("TXT:hello".toByteArray()).joinToString("") { "%02x".format(it) }

        val loaded = repository.load(Snapshot("logo", null), text, DecodeOptions(), DefaultByteSource(root))
        assertEquals(DecodedResource("r1:text:Normal:UTF-8$sha", "hello"), loaded)
        store("r1", "TXT:changed")
        assertEquals(loaded, repository.load(Snapshot("logo", null), text, DecodeOptions(), DefaultByteSource(root)))

        store("r2", "PNG:...")
        assertFailsWith<IllegalArgumentException> {
            repository.load(Snapshot("icon", null), text, DecodeOptions(), DefaultByteSource(root))
        }
        assertFailsWith<NoSuchElementException> {
            repository.load(Snapshot("missing", null), text, DecodeOptions(), DefaultByteSource(root))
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
        assertEquals(listOf(LocaleEntries(listOf(CollectorState("Volume")), Locale.GERMAN)),
            matcher.untranslated(Locale.ENGLISH, listOf(Locale.GERMAN, Locale.FRENCH)))
    }
}
