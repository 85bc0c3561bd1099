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

    @Test
    fun `a wrapped error goes to the owner, any other failure is reported and rethrown`() = kotlinx.coroutines.test.runTest {
        val shown = mutableListOf<ErrorInfo>()
        val recovery = ErrorRecoveryCoroutine { shown += it }
        recovery.recover(ErrorWrapper(ErrorInfo("lost")))
        assertEquals(listOf(ErrorInfo("lost")), shown)
        val other = IllegalStateException("other")
        assertEquals(other, runCatching { recovery.recover(other) }.exceptionOrNull())
        assertEquals(1, shown.size)
    }
}
