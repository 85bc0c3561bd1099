/*
 * Checks that EntryRegistry.clearAll walks its entries in insertion order. It releases each
 * entry's handle before disposing the entry, skips the release when the handle is null, and then
 * empties the map.
 */
package unnamed

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class EntryRegistryTest {

    @Test
    fun `clearAll releases every handle, disposes every entry in order and empties the map`() {
        val log = mutableListOf<String>()
        class Entry(val name: String, handle: EntryHandle?) : RegistryEntry(handle) {
            override fun dispose() { log += "dispose $name" }
        }
        val registry = EntryRegistry()
        // The trailing lambda is the entry's EntryHandle, which records its release.
        registry.entries["a"] = Entry("a") { log += "release a" }
        registry.entries["b"] = Entry("b", null)
        registry.entries["c"] = Entry("c") { log += "release c" }

        registry.clearAll()

        assertEquals(listOf("release a", "dispose a", "dispose b", "release c", "dispose c"), log)
        assertTrue(registry.entries.isEmpty())
    }
}
