/*
 * Runs the request on the runner and returns its result.
 */
package unnamed

class ForwardingRunnerCoroutine(
    private val runner: RequestRunner,
    private val request: RunRequest
) : suspend () -> Any? {
    override suspend fun invoke(): Any? = runner.run(request)
}
