/*
 * Pairs a step that waits until idle with the runner to call after it; both are suspending fun
 * interfaces.
 */
package unnamed

/** What a [TwoStepRunner] runs: [runner], once [step] is idle (a ReporterGuard's waitUntilIdle). */
interface TwoStepHost {
    val step: Idle
    val runner: Runner

    fun interface Idle {
        suspend fun waitUntilIdle()
    }

    fun interface Runner {
        suspend fun execute()
    }
}
