package unnamed

import kotlin.test.Test
import kotlin.test.assertEquals

class CauseUnwrapperTest {

    @Test
    fun `yields the error then each cause in order`() {
        val root = IllegalStateException("root")
        val middle = RuntimeException("middle", root)
        val top = Exception("top", middle)

        assertEquals(listOf(top, middle, root), CauseUnwrapper(top).unwrap().toList())
        assertEquals(listOf<Throwable>(root), CauseUnwrapper(root).unwrap().toList())
    }
}
