/*
 * Tests two UI pieces. The first is MoleculeCollectLambda run as the block of a channelFlow: it
 * must hold back until MoleculeHost reports that the UI has started, and then send each value of
 * its composable body. The second is skiko's JumpList, which refuses to build off Windows.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.jetbrains.skiko.windows.JumpList

class UiPartsTest {
    @Suppress("UNCHECKED_CAST")
    @Test
    fun `a presenter flow waits until the UI has started, then gives each state of the presenter`() = runBlocking {
        val host = MoleculeHost()
        val count = mutableStateOf(1)
        val body: @Composable () -> Any? = { count.value * 10 }
        // The unchecked casts pass the composable body and the lambda as the plain function types
        // that the constructor and channelFlow take.
        val lambda = MoleculeCollectLambda(host, body as Function2<Any?, Any?, Any?>, null)
        // An unlimited channel lets the collector send without ever suspending.
        val values = Channel<Any?>(Channel.UNLIMITED)
        val job = launch(Dispatchers.Default) { channelFlow(lambda as suspend ProducerScope<Any?>.() -> Unit).collect { values.send(it) } }
        // Polls Logger until the presenter logs that it is waiting, so the empty check below runs
        // only after the presenter has reached its wait.
        withTimeout(10_000) { while ("INFO Tried to use molecule before compose UI was started. Waiting\u2026" !in Logger.lines()) delay(10) }
        assertEquals(true, values.isEmpty)

        host.started.value = true
        assertEquals(10, withTimeout(10_000) { values.receive() })
        count.value = 2
        // A recomposition may give the same state again.
        assertEquals(20, withTimeout(10_000) { values.receiveAsFlow().first { it != 10 } })
        job.cancel()
    }

    @Test
    fun `the jump list is Windows only`() {
        // Expects a host that is not Windows.
        assertFalse(JumpList.isSupported)
        assertEquals("Jump List is only supported on Windows", assertFailsWith<IllegalStateException> { JumpList.build {} }.message)
    }
}
