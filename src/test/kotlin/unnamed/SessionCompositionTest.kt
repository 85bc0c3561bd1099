/*
 * Checks ComposeWrapperLambda, which composes a session's content in a CompositionHost and then
 * runs a runner. The runner runs both when the app ends and when the content fails. The test calls
 * the lambda with its own continuation, so the body either finishes at once or suspends until the
 * host's state ends the session. The host's started signal and isStarted flag show whether
 * composition began.
 */
package unnamed

import androidx.compose.runtime.Recomposer
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class SessionCompositionTest {
    /**
     * No test reads core, and reading it fails, so any unexpected access shows up as an error.
     */
    private val session = object : Session {
        override val core get() = error("not read")
    }

    /**
     * suspendCoroutineUninterceptedOrReturn hands the caller's continuation to invoke and returns
     * whatever invoke returns: either a direct result or the marker that means the call suspended.
     */
    private suspend fun start(host: CompositionHost, runs: MutableList<String>, content: (Any?) -> Unit) =
        suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
            val body = { scope: Any?, _: Any?, _: Any? -> content(scope) }
            ComposeWrapperLambda(session, { runs += "runner" }, body, null).invoke(host, cont)
        }

    @Test
    fun `a session's content is composed with the session until its app ends, then the runner runs`() = runBlocking {
        val host = CompositionHost(Recomposer(EmptyCoroutineContext))
        val runs = mutableListOf<String>()
        // The content records whether the scope it received is this very session.
        val job = launch { start(host, runs) { runs += if (it === session) "composed" else "other" } }
        host.started.await()
        assertTrue(host.isStarted)
        assertEquals(listOf("composed"), runs)
        // Setting the host's state to true ends the app. The coroutine then finishes, and the
        // runner runs after the content.
        host.state.value = true
        job.join()
        assertEquals(listOf("composed", "runner"), runs)
    }

    @Test
    fun `the runner also runs when the content fails`() = runBlocking {
        val host = CompositionHost(Recomposer(EmptyCoroutineContext))
        val runs = mutableListOf<String>()
        // A failing content passes its exception to the caller. The runner still runs, and the
        // host isn't left marked as started.
        val failure = assertFailsWith<IllegalStateException> { start(host, runs) { error("broken content") } }
        assertEquals("broken content", failure.message)
        assertEquals(listOf("runner"), runs)
        assertEquals(false, host.isStarted)
    }
}
