/*
 * Checks that SessionManager runs the pending handlers in its queue against the settings
 * JsonDataStore. The handler records the HandlerContext it receives and sets the theme through it.
 * The test then reads the written settings and the HandlerResult published on the store's output,
 * and checks that the context refuses updates once its handler has run.
 */
package unnamed

import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class SessionManagerTest {
    private val app = AppDirectory()

    @AfterTest
    fun cleanUp() = app.close()

    @Test
    fun `a session manager runs its pending handlers once, writes what they change and publishes the result`() = runBlocking<Unit> {
        val store = app.settingsStore() as JsonDataStore<JsonSettings>
        val contexts = mutableListOf<HandlerContext>()
        val manager = SessionManager(store, listOf({ context: HandlerContext ->
            contexts += context
            context.updateData { (it as JsonSettings).copy(theme = Theme.Dark) }
        }))
        manager.drainQueue()
        // Draining a second time doesn't run the handler again, so the queue no longer holds a
        // handler once it has run.
        manager.drainQueue()
        assertEquals(1, contexts.size)
        val written = store.data.first()
        assertEquals(Theme.Dark, written.theme)
        // The published result holds the written settings' hash code, the settings themselves and
        // 1.
        assertEquals(HandlerResult(written.hashCode(), written, 1), store.output.current.value)
        // After its handler has run, the context rejects further updates with
        // IllegalStateException.
        assertFailsWith<IllegalStateException> { contexts.single().updateData { it } }
    }
}
