/*
 * Tests two list types by what a caller can observe. LazyStringArrayList keeps strings, byte
 * arrays and ByteStrings in a backing list and returns each of them as a string.
 * PersistentVectorList returns a new list from every update and leaves the receiver unchanged. The
 * lazy-list tests also read the backing `list` property directly, to see which entries were
 * replaced by cached strings.
 */
package unnamed

import com.google.protobuf.ByteString
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertSame

class RuntimeListsTest {
    @Test
    fun `lazy string list holds strings and bytes and returns them as UTF-8 strings`() {
        // The backing list starts with a raw byte array. Reading index 0 through toList is what
        // replaces that array with a String, which the second assertion checks.
        val list = LazyStringArrayList(arrayListOf<Any?>("a".toByteArray()))
        list.add("b")
        list.add(ByteString.copyFromUtf8("ü"))

        assertEquals(listOf("a", "b", "ü"), list.toList())
        assertEquals(listOf<Any?>("a", "b", "ü"), list.list, "valid UTF-8 is cached as a string once read")
    }

    @Test
    fun `invalid UTF-8 stays raw and a frozen or empty list refuses changes`() {
        // A lone lead byte with no continuation byte is invalid UTF-8. Reading it gives one
        // U+FFFD, and the backing list keeps the very same array instead of caching a string.
        val raw = byteArrayOf(0xC3.toByte())
        val list = LazyStringArrayList(arrayListOf<Any?>(raw))

        assertEquals("\uFFFD", list[0])
        assertSame(raw, list.list[0])
        list.makeImmutable()
        assertFailsWith<UnsupportedOperationException> { list.add("x") }
        // EMPTY refuses additions even though makeImmutable was never called on it here, so the
        // shared empty instance can't be changed.
        assertFailsWith<UnsupportedOperationException> { LazyStringArrayList.EMPTY.add("x") }
    }

    @Test
    fun `the persistent vector adds, sets and removes without changing the old version`() {
        val elements = (0 until 40).toList()
        // The root array holds one full leaf of 32 elements (0..31) and the tail holds the other 8
        // (32..39). The last two arguments are the size 40 and 5. So replacingAt(35) lands in the
        // tail, and removingAt(0) has to shift elements across both the leaf and the tail.
        val vector = PersistentVectorList(arrayOf<Any?>(elements.take(32).toTypedArray()), elements.drop(32).toTypedArray(), 40, 5)

        val added = vector.adding(40)
        val replaced = vector.replacingAt(35, "x")
        val removed = vector.removingAt(0)

        // The original still reads 0..39 after all three updates, which is the persistence under
        // test.
        assertEquals(elements, vector.toList())
        assertEquals<List<Any?>>(elements + 40, added)
        assertEquals("x", replaced[35])
        assertEquals<List<Any?>>(elements.drop(1), removed)
        // The iterator starts at the size, 40, and walks backwards, so every element must come out
        // in reverse order. generateSequence stops at the first null, which works here because no
        // element is null.
        assertEquals(elements.reversed(), vector.listIterator(40).let { generateSequence { if (it.hasPrevious()) it.previous() else null }.toList() })
    }

    @Test
    fun `the persistent vector needs more than 32 elements and checks its indices`() {
        // Size 32 with no root leaf is rejected by the constructor, so a vector built this way
        // must hold more than 32 elements.
        assertFailsWith<IllegalArgumentException> { PersistentVectorList(arrayOf<Any?>(), arrayOfNulls<Any?>(32), 32, 5) }
        val vector = PersistentVectorList(arrayOf<Any?>(arrayOfNulls<Any?>(32)), arrayOf<Any?>(1), 33, 5)
        // Index 33 equals the size, so element access fails there, while listIterator accepts 33
        // and fails only at 34.
        assertFailsWith<IndexOutOfBoundsException> { vector[33] }
        assertFailsWith<IndexOutOfBoundsException> { vector.listIterator(34) }
    }
}
