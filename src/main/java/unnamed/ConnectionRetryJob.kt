package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Runs the retry loop for [connection] with [request]; it never returns normally.
 */
class ConnectionRetryJob(private val connection: Connection, private val request: FlowSubscriber?) {
    /**
     * Return type Nothing, so callers end only by exception or cancellation.
     */
    suspend operator fun CoroutineScope.invoke(): Nothing =
        RetryHelper.retry(connection, request)
}
