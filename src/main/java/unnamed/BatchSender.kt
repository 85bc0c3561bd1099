/*
 * Sends the request payload through the owner's sender, with the retry setting taken from
 * RetryBatchOptions.
 */
package unnamed

class BatchSender(
    private val owner: BatchOwner,
    private val request: BatchRequest,
    private val options: BatchOptions,
) {
    suspend fun send() {
        owner.sender.send(request.payload, (options as RetryBatchOptions).retry)
    }
}
