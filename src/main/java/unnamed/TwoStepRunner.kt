/*
 * Calls the host runner's execute only after the host step's waitUntilIdle returns; the runner is
 * read from the host after that wait.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class TwoStepRunner(
    private val host: TwoStepHost,
) {

    suspend fun run(scope: CoroutineScope) {
        val step = host.step
        step.waitUntilIdle()
        val runner = host.runner
        runner.execute()
    }
}
