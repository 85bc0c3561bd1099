/*
 * Starts app plugins on a supervisor scope and checks their effects. HookPlugin runs a
 * HookRegistry's hook sets one after the other. The permission plugins ask for an undecided
 * microphone permission, publish the answer through StatusReporter and queue it on an EventQueue.
 * MicrophonePermissionService holds global status and answer values that the tests set, so cleanUp
 * puts both back after each test.
 */
package unnamed

import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

class PluginsTest {
    private val app = AppDirectory()
    private val scope = CoroutineScope(SupervisorJob())

    @AfterTest
    fun cleanUp() {
        scope.cancel()
        MicrophonePermissionService.status = null
        MicrophonePermissionService.answer = true
        app.close()
    }

    @Test
    fun `the hook plugin runs the hook groups one after the other`() {
        val log = mutableListOf<Any?>()
        fun hook(name: String): Hook = object : Hook {
            override fun run(context: HookContext) {
                log += name
            }
        }
        val permissions = PermissionChecker()
        val checked: Hook = object : Hook {
            override fun run(context: HookContext) {
                log += permissions.granted.value
            }
        }
        MicrophonePermissionService.status = true
        // Only the platform, first and checked hooks write to log. The expected list therefore
        // shows that the sets run in order, and that the checked hook, placed after PermissionHook
        // in the last set, reads the granted value true that came from the stubbed status.
        val registry = HookRegistry(setOf(hook("platform")), setOf(hook("first")), setOf(DefaultHook()),
            setOf(PermissionHook(permissions, PlatformInfo()), checked, TimerHook()))

        HookPlugin(registry, HookContext(), SelectionHolder(SelectionStoreImpl())).start(scope)
        assertEquals(listOf<Any?>("platform", "first", true), log)
    }

    @Test
    fun `an undecided microphone permission is asked for, reported and queued`() = runBlocking {
        MicrophonePermissionService.status = null
        // No status is recorded yet and the prompt will be answered false, so the status flow, the
        // queue and the stored status must all end at false.
        MicrophonePermissionService.answer = false
        val permissions = PermissionChecker()
        val timer = TimerSource()
        val status = StatusReporter()
        val queue = EventQueue()
        val io = DispatcherProvider()
        PermissionPlugin(PermissionRequester(io), PermissionPrompt(), Dispatcher(app.settingsStore()), io,
            PermissionFlow(permissions, timer, io), PermissionStatus(status, timer, permissions)).start(scope)
        // QueuePermissionPlugin watches the same PermissionChecker that PermissionPlugin fills, so
        // it queues the answer once one exists.
        QueuePermissionPlugin(queue, permissions).start(scope)

        // The plugins run on their own scope, so the test waits for the reported status under a
        // timeout instead of assuming an order.
        withTimeout(5_000) { status.statuses.first { it["microphone"] == false } }
        assertEquals("microphone" to false, queue.take())
        assertEquals(false, MicrophonePermissionService.status)
    }
}
