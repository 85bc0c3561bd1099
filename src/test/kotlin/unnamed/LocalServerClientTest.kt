/*
 * Runs LocalServerClient against a LocalHelperServer that serves fixed bodies by path and records
 * every submission it receives. The client finds the helper on its ports, fetches a body and
 * submits it back; helper.submitted shows which path and body were forwarded. The facade run goes
 * through the same helper, as the coordinator starts it.
 */
package unnamed

import arrow.core.Either
import arrow.core.right
import java.net.ConnectException
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/** LocalServerClient and the local helper server on its loopback ports, as AppComponent builds them. */
class LocalServerClientTest {
    private val host = DispatcherHost(TimeProvider(ClockProvider.instance))
    private val client = LocalServerClient(host, ProbePort(), DispatcherProvider())

    @Test
    fun `the client finds the helper on its ports, fetches a body from it and submits it`() = runBlocking {
        LocalHelperServer(3002, mapOf("/" to "root", "/specs" to "[1,2]")).use { helper ->
            assertEquals(HttpResponse(200, "root").right(), client.runRequest(HttpRequest("specs")))
            assertEquals(listOf("/specs" to "[1,2]"), helper.submitted)

            // As the coordinator starts it: the facade's run takes the helper's root body.
            val facade = localServerFacade()
            // join waits for the facade's run, so lastRun is already set when it is read.
            facade.start(CoroutineScope(Dispatchers.IO)).join()
            assertEquals(Unit.right(), facade.lastRun.value?.second)
            assertEquals("/" to "root", helper.submitted.last())
        }
    }

    @Test
    fun `with no helper up a request ends in the LocalServerError, and a plain run forwards nothing`() = runBlocking {
        // With nothing listening, the LocalServerError carries the ConnectException as its cause.
        val error = assertIs<Either.Left<LocalServerError>>(client.runRequest(HttpRequest("specs"))).value
        assertIs<ConnectException>(error.cause)
        // runPlain succeeds with Unit even when no helper is up.
        assertEquals(Unit.right(), client.runPlain())
    }

    @Test
    fun `a path the helper does not have is a LocalServerError and nothing is submitted`() = runBlocking {
        LocalHelperServer(3101, mapOf("/" to "root")).use { helper ->
            assertIs<Either.Left<LocalServerError>>(client.runRequest(HttpRequest("missing")))
            // A failed fetch submits nothing to the helper.
            assertEquals(emptyList(), helper.submitted)
        }
    }
}
